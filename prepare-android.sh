#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) with the build directory.
# Expects maven-dependency-plugin to have copied every AAR to target/aar/<scope>/<groupId>.<artifactId>.aar
#  1. unzip each AAR; its classes.jar (+ libs/*.jar) go to target/classes (compile scope)
#     or target/test-classes (test scope), so javac and surefire see them;
#  2. aapt (v1): app res + every AAR's res -> R.java for the app and each AAR package
#     + a binary resources apk for Robolectric;
#  3. write com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
target=${1:-$base/target}
framework=/usr/share/android-framework-res/framework-res.apk

unpack() {  # $1 = scope dir, $2 = class output dir
  mkdir -p "$2"
  for aar in "$target/aar/$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
  done
}
unpack compile "$target/classes"
unpack test "$target/test-classes"

# aapt v1: the first -S wins a clash, so the app's res comes first; the rest are overlays
res_args=(-S "$base/src/main/res")
packages=()
for dir in "$target/aar/compile"/*/; do
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then res_args+=(-S "${dir}res"); fi
  if [ -s "$dir/R.txt" ]; then   # the AAR's code reads its own <package>.R
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
asset_args=()
if [ -d "$base/src/main/assets" ]; then asset_args=(-A "$base/src/main/assets"); fi

gen="$target/generated-sources/r"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
  -J "$gen" -F "$target/resources.ap_"

cfg="$target/test-classes/com/android/tools"
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=pl.nortatec.android
PROPS
