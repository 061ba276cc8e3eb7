#!/bin/bash
# Unzips the AARs' classes into target/classes, makes R.java for the app and its libraries, and a
# resource apk plus test_config.properties so Robolectric finds the app's resources and manifest.
set -e
T=$1; B=$(dirname "$0"); mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
APP_PACKAGES=com.lanlador.security:com.lanlador.user:com.lanlador.zkzx.center:com.example.shuoim:com.exam.shuo.commonlib:com.example.dateselector
pk=(); S=(-S "$B/src/main/res")
for f in "$T"/aars/*.aar; do n=$(basename "$f" .aar); [ -d "$T/aar/$n" ] || unzip -qo "$f" -d "$T/aar/$n"; done
for d in "$T"/aar/*/; do
  [ -f "$d/classes.jar" ] && unzip -qn "$d/classes.jar" -d "$T/classes" -x 'META-INF/*' || true
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case "$p" in android.support.*|android.arch.*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    S+=(-S "$d/res")
    pk+=("$p")
  fi
done
extra=$(IFS=:; echo "${pk[*]}"):$APP_PACKAGES
aapt package -f -m --auto-add-overlay --non-constant-id -J "$T/generated-sources/r" -M "$B/src/main/AndroidManifest.xml" "${S[@]}" \
  $([ -d "$B/src/main/assets" ] && echo -A "$B/src/main/assets") -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.lanlador.parents\n' "$T/resources.ap_" "$(cd "$B" && pwd)/src/main/AndroidManifest.xml" > "$T/test-classes/com/android/tools/test_config.properties"
