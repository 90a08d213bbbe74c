/*
 * Holds a table of public int constants that other code reads by field name; the class has no
 * methods and no instance state, so its only behaviour is class initialization. Most fields are
 * constant variables initialized in their declarations, while the nine bb_ fields are blank finals
 * that get their values in the static block at the end of the class. That split matters to
 * callers: the first kind is folded into any class compiled against it and may be used as a switch
 * case label, the second is read from this class at run time and may not.
 */
package app.res.ids;

/**
 * Declared final so it cannot be subclassed; every member is static, so callers refer to
 * ViewIds.name and never need an instance.
 */
public final class ViewIds {
    /**
     * A static final int with a constant initializer is copied into each calling class when that
     * class is compiled, so after changing a value here every class that uses it must be
     * recompiled too, or it keeps the old number.
     */
    public static final int always = 2131296327;
    public static final int parallax = 2131296448;
    public static final int scroll = 2131296498;
    public static final int enterAlways = 2131296375;
    public static final int enterAlwaysCollapsed = 2131296376;
    public static final int exitUntilCollapsed = 2131296377;
    public static final int snap = 2131296524;
    public static final int scrollable = 2131296502;
    public static final int fixed = 2131296385;
    public static final int top = 2131296567;
    public static final int bottom = 2131296342;
    /**
     * Blank finals: Java requires each of these to be assigned exactly once before the static
     * initializer finishes, so deleting or duplicating one of the assignments below is a compile
     * error. Because they are not compile-time constants they cannot appear in case labels, and
     * reading one from another class first triggers initialization of ViewIds.
     */
    public static final int bb_tablet_right_border;
    public static final int bb_bottom_bar_shadow;
    public static final int bb_bottom_bar_background_view;
    public static final int bb_bottom_bar_outer_container;
    public static final int bb_bottom_bar_background_overlay;
    public static final int bb_bottom_bar_item_container;
    public static final int bb_bottom_bar_icon;
    public static final int bb_bottom_bar_title;
    public static final int bb_user_content_container;
    /**
     * Names mix camelCase, as enterAlways, with underscore form, as action_bar, and some differ
     * only by a suffix, as text and text2; lookups are by exact, case-sensitive field name.
     */
    public static final int image = 2131296404;
    public static final int checkbox = 2131296348;
    public static final int text = 2131296554;
    public static final int radio = 2131296486;
    public static final int search_badge = 2131296503;
    public static final int search_plate = 2131296510;
    public static final int submit_area = 2131296538;
    public static final int search_button = 2131296505;
    public static final int search_mag_icon = 2131296509;
    public static final int search_bar = 2131296504;
    public static final int search_src_text = 2131296511;
    public static final int search_close_btn = 2131296506;
    public static final int search_edit_frame = 2131296507;
    public static final int search_go_btn = 2131296508;
    public static final int search_voice_btn = 2131296512;
    public static final int icon = 2131296399;
    public static final int action_bar = 2131296296;
    public static final int action_bar_container = 2131296298;
    public static final int action_bar_root = 2131296299;
    public static final int action_bar_spinner = 2131296300;
    public static final int action_bar_subtitle = 2131296301;
    public static final int action_bar_title = 2131296302;
    public static final int decor_content_parent = 2131296362;
    public static final int center_horizontal = 2131296345;
    public static final int center_vertical = 2131296346;
    public static final int clip_horizontal = 2131296351;
    public static final int clip_vertical = 2131296352;
    public static final int center = 2131296344;
    public static final int fill_horizontal = 2131296382;
    public static final int fill_vertical = 2131296383;
    public static final int fill = 2131296381;
    public static final int end = 2131296374;
    public static final int left = 2131296414;
    public static final int right = 2131296489;
    public static final int start = 2131296535;
    public static final int screen = 2131296497;
    public static final int src_in = 2131296532;
    public static final int src_atop = 2131296531;
    public static final int src_over = 2131296533;
    public static final int multiply = 2131296431;
    /**
     * Declaration order has no effect on any value here, because every initializer in this run of
     * fields is a plain literal that reads no other field.
     */
    public static final int action_bar_activity_content = 2131296297;
    public static final int beginning = 2131296340;
    public static final int normal = 2131296435;
    public static final int middle = 2131296427;
    public static final int action_mode_bar_stub = 2131296312;
    public static final int action_mode_bar = 2131296311;
    public static final int spacer = 2131296526;
    public static final int action_mode_close_button = 2131296313;
    public static final int progress_circular = 2131296484;
    public static final int progress_horizontal = 2131296485;
    public static final int home = 2131296393;
    public static final int up = 2131296586;
    public static final int line1 = 2131296416;
    public static final int line3 = 2131296417;
    public static final int listMode = 2131296418;
    public static final int tabMode = 2131296544;
    public static final int text2 = 2131296555;
    public static final int time = 2131296563;
    public static final int title = 2131296564;
    public static final int none = 2131296434;
    public static final int scrollIndicatorUp = 2131296500;
    public static final int scrollIndicatorDown = 2131296499;
    public static final int customPanel = 2131296359;
    public static final int parentPanel = 2131296450;
    public static final int title_template = 2131296566;
    public static final int topPanel = 2131296568;
    public static final int buttonPanel = 2131296343;
    public static final int scrollView = 2131296501;
    public static final int contentPanel = 2131296356;
    public static final int edit_query = 2131296373;
    public static final int activity_chooser_view_content = 2131296321;
    public static final int expand_activities_button = 2131296378;
    public static final int default_activity_button = 2131296363;
    public static final int textSpacerNoButtons = 2131296556;
    public static final int info = 2131296406;
    public static final int expanded_menu = 2131296379;
    public static final int item_touch_helper_previous_elevation = 2131296409;
    public static final int action_divider = 2131296305;
    public static final int action_menu_presenter = 2131296310;
    public static final int action_menu_divider = 2131296309;
    public static final int shortcut = 2131296517;
    public static final int select_dialog_listview = 2131296515;
    public static final int design_menu_item_action_area_stub = 2131296366;
    public static final int design_menu_item_action_area = 2131296365;
    public static final int design_menu_item_text = 2131296367;
    public static final int navigation_header_container = 2131296432;
    public static final int design_navigation_view = 2131296368;
    public static final int design_bottom_sheet = 2131296364;
    public static final int touch_outside = 2131296569;
    public static final int snackbar_text = 2131296523;
    public static final int snackbar_action = 2131296522;
    public static final int view_offset_helper = 2131296589;
    public static final int pin = 2131296454;
    public static final int action_context_bar = 2131296304;
    public static final int alertTitle = 2131296325;
    public static final int chronometer = 2131296350;
    public static final int collapseActionView = 2131296353;
    public static final int custom = 2131296358;
    public static final int disableHome = 2131296372;
    public static final int homeAsUp = 2131296394;
    public static final int ifRoom = 2131296403;
    public static final int list_item = 2131296419;
    public static final int mini = 2131296428;
    public static final int never = 2131296433;
    public static final int showCustom = 2131296518;
    public static final int showHome = 2131296519;
    public static final int showTitle = 2131296520;
    public static final int split_action_bar = 2131296528;
    public static final int useLogo = 2131296587;
    public static final int withText = 2131296598;
    /**
     * This is the last field initialized in its declaration; a new field added with an initializer
     * behaves like the ones above, while one added without an initializer must also be assigned in
     * the static block.
     */
    public static final int wrap_content = 2131296600;

    static {
        // The assignments run once, in textual order, when the class is first initialized; their
        // order is alphabetical rather than the declaration order above, which has no effect
        // because no assignment reads another field.
        bb_bottom_bar_background_overlay = 2131296331;
        bb_bottom_bar_background_view = 2131296332;
        bb_bottom_bar_icon = 2131296333;
        bb_bottom_bar_item_container = 2131296334;
        bb_bottom_bar_outer_container = 2131296335;
        bb_bottom_bar_shadow = 2131296336;
        bb_bottom_bar_title = 2131296337;
        bb_tablet_right_border = 2131296338;
        bb_user_content_container = 2131296339;
    }
}
