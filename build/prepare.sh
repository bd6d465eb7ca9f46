#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class paths, resources to aapt) and runs aapt:
# R for the app and for every AAR package with resources, and the resources apk Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar/unpacked $T/generated-sources/r
mkdir -p $T/aar/unpacked $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res_args=() packages=()
for scope in main test; do
    dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
    for aar in $T/aar/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aar/unpacked/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && { unzip -qo "$jar" -d $dest -x 'META-INF/*' || [ $? -eq 11 ]; }
        done
        if [ $scope = main ] && [ -s "$dir/R.txt" ]; then
            [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" -A src/main/assets -I $FRAMEWORK --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ixvizo.merchant
PROPS
