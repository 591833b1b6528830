#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and compiles the resources with Debian's aapt into R
# sources and the resource set that Robolectric reads (target/test-classes/.../test_config.properties).
set -e
t=$PWD/target
rm -rf "$t/aar/x" && mkdir -p "$t/aar/x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() pkgs=()
for aar in "$t"/aar/all/*.aar; do
    n=$(basename "$aar" .aar) d=$t/aar/x/$n
    unzip -q -o "$aar" -d "$d"
    out=$t/test-classes
    [ -e "$t/aar/main/$n.aar" ] && out=$t/classes
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$jar" ] && unzip -qq -o "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true; done
    if [ -d "$d/res" ] && [ "$out" = "$t/classes" ]; then
        sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' $(find "$d/res" -path '*values*' -name '*.xml')
        res+=(-S "$d/res")
        pkgs+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.bralanor.billingapp
PROPS
