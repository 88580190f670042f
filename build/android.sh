#!/usr/bin/env bash
# Android steps that Maven has no plugin for, run in generate-sources:
# unpacks the AARs that maven-dependency-plugin copied to target/aar/{main,test} (classes into
# target/classes or target/test-classes), runs Debian's aapt over src/main/res and the AARs' res
# to write R.java and the resource apk, and points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
unpacked=$target/aar/unpacked
rm -rf "$unpacked" "$target/generated-sources/r"
mkdir -p "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=(-S src/main/res)
packages=(com.mivavik.flagship.features.arcvideo)  # the Arc video legacy player's R
for scope in main test; do
    out=$target/classes
    [[ $scope == test ]] && out=$target/test-classes
    for aar in "$target/aar/$scope"/*.aar; do
        [[ -e $aar ]] || continue
        dir=$unpacked/$(basename "$aar" .aar)
        [[ $scope == test && -e $target/aar/main/$(basename "$aar") ]] && continue
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [[ -e $jar ]] || continue
            unzip -qo "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null || (( $? == 11 ))  # 11: no META-INF to leave out
        done
        [[ $scope == main ]] || continue
        [[ -d $dir/res ]] && res_args+=(-S "$dir/res")
        if [[ -s $dir/R.txt ]]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done

assets=()
[[ -d src/main/assets ]] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${res_args[@]}" "${assets[@]}" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.alvefen.news
EOF
