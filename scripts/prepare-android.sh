#!/usr/bin/env bash
# Build step (generate-sources): puts the AAR and Cordova classes on the class path, makes R with Debian's aapt
# and writes Robolectric's test_config.properties. Usage: prepare-android.sh <basedir> <build dir>
set -euo pipefail
base=$1; build=$2
classes=$build/classes; mkdir -p "$classes" "$build/aar-res" "$build/generated-sources/r"
# Cordova framework (built once per build dir, OkHttp 1.x relocated)
jar=$build/cordova/cordova-framework-3.7.2.jar
[ -f "$jar" ] || mvn -q -B -f "$base/cordova/pom.xml" package -DbuildDir="$build/cordova"
unzip -qo "$jar" -x 'META-INF/*' -d "$classes"
# AARs: classes.jar onto the class path; res and package name for aapt
res_args=(); pkgs=com.synerel.sdk.session
for aar in "$build"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar); dir=$build/aar-res/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; unzip -qo "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
  fi
  [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$classes" 2>/dev/null || true; }
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
  -J "$build/generated-sources/r" -F "$build/resources.ap_" || [ -n "${ALLOW_RES_ERRORS:-}" ]
mkdir -p "$build/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$build/resources.ap_" "$base/src/main/AndroidManifest.xml" \
  > "$build/test-classes/com/android/tools/test_config.properties"
