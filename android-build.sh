#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to target/aar, puts their classes on the class
# path, and runs Debian's aapt over the app's res and every AAR's res: it writes R classes to
# target/generated-sources/r and the resource package that Robolectric loads to target/res.apk.
set -euo pipefail
out=target
res_args=(-S src/main/res)
packages=()
for aar in "$out"/aar/main/*.aar; do
  dir=${aar%.aar}
  unzip -o -q "$aar" -d "$dir"
  unzip -o -q "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -o -q "$jar" -d "$out/classes" -x 'META-INF/*'; done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for aar in "$out"/aar/test/*.aar; do
  dir=${aar%.aar}
  unzip -o -q "$aar" -d "$dir"
  unzip -o -q "$dir/classes.jar" -d "$out/test-classes" -x 'META-INF/*'
done
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$out/res.apk"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$out/res.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.quamerel.vaahanapp
PROPS
