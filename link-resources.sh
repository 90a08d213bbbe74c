#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of each AAR in target/aar on the class path,
# links the app's resources with theirs into R classes and a resource package (aapt), and tells
# Robolectric where the manifest and that package are.
# Usage: link-resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
cd "$(dirname "$0")"

rm -rf "$target/aar-unpacked"
mkdir -p "$target/aar-unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/assets"
resources=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    unpacked=$target/aar-unpacked/$name
    unzip -q -o "$aar" -d "$unpacked"
    # Robolectric's own AARs belong on the test class path only
    classes=$target/classes
    case $name in monitor-*|espresso-*) classes=$target/test-classes ;; esac
    for jar in "$unpacked"/classes.jar "$unpacked"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    [ -d "$unpacked/res" ] && resources+=(-S "$unpacked/res")
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${resources[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment:androidx.preference:androidx.recyclerview

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$target/assets
android_custom_package=com.cylalia.yourweather
EOF
