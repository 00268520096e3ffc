#!/usr/bin/env bash
# Android's build steps for Maven, run in generate-sources with the resolved AARs (':'-separated):
# unpacks each AAR and puts its classes on the class path, makes R for the app and every AAR's
# package with aapt, turns src/main/aidl into Java, and tells Robolectric where the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/generated-sources/aidl" "$t/test-classes/com/android/tools"
res=(-S src/main/res) packages=com.ixmeto.sdk
IFS=: read -ra aars <<< "$1"
for aar in "${aars[@]}"; do
  d=$t/aar/$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes" -x 'META-INF/*'
  done
  if [ -d "$d/res" ]; then
    # Debian's aapt (Android 10) knows no <id name=…/> tag
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res")
  fi
  packages+=:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$packages" -J "$t/generated-sources/r" -F "$t/resources.ap_"
if [ -d src/main/aidl ]; then
  find src/main/aidl -name '*.aidl' -exec aidl --lang=java -I src/main/aidl -o "$t/generated-sources/aidl" {} \;
fi
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
