#!/usr/bin/env bash
# Unpacks the Android libraries (aars) and compiles the app's resources with theirs:
# classes go to target/classes (androidx.test's to target/test-libs), aapt writes R.java
# for the app and every library package, and the resource apk that Robolectric reads.
set -euo pipefail
target=$1
gen=$2
root=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/aar-unpacked" "$gen"
mkdir -p "$target/aar-unpacked" "$target/classes" "$target/test-libs" "$gen"

unpack() { # aar, classes dir
    local dir="$target/aar-unpacked/$(basename "$1" .aar)"
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2" -x 'META-INF/*'; fi
}

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    unpack "$aar" "$target/classes"
    dir="$target/aar-unpacked/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done
for aar in "$target"/test-aars/*.aar; do
    [ -e "$aar" ] && unpack "$aar" "$target/test-libs"
done

# The accessibility part of the app imports its own R (com.ixlerel.accessibility.R).
packages+=(com.ixlerel.accessibility)
extra=$(IFS=:; echo "${packages[*]}")
assets=()
if [ -d "$root/src/main/assets" ]; then assets=(-A "$root/src/main/assets"); fi
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -J "$gen" \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" -F "$target/resources.ap_"
# aapt writes Manifest.java for the C2D permission the manifest declares; the sources hold it.
rm -f "$gen/com/ixlerel/whatsappcleaner/Manifest.java"

mkdir -p "$target/classes/com/android/tools"
{
    echo "android_resource_apk=$target/resources.ap_"
    echo "android_merged_manifest=$root/src/main/AndroidManifest.xml"
    echo "android_custom_package=com.ixlerel.whatsappcleaner"
    if [ -d "$root/src/main/assets" ]; then echo "android_merged_assets=$root/src/main/assets"; fi
} > "$target/classes/com/android/tools/test_config.properties"
