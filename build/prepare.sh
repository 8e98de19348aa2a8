#!/usr/bin/env bash
# Unzips the aars Maven copied to target/aars/<scope>/, puts their classes on the class path
# (target/classes, or target/test-classes for test-scoped ones), then runs Debian's aapt for the
# R classes and the resource apk Robolectric loads, and writes Robolectric's test_config.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-$PWD/target}
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res_args=() packages=(com.brasaza)
for scope_dir in "$T"/aars/*/; do
  scope=$(basename "$scope_dir")
  out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
  for aar in "$scope_dir"*.aar; do
    [ -e "$aar" ] || continue
    dir="$T/aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/*'
    done
    [ "$scope" = test ] && continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=()
[ -d stubs/res ] && extra+=(-S stubs/res)
assets=()
[ -d src/main/assets ] && assets+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -S src/main/res "${extra[@]}" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" 2>&1
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' \
  "$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > "$T/test-classes/com/android/tools/test_config.properties"
