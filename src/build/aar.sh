#!/bin/bash
# Runs in generate-sources after dependency:copy-dependencies put every AAR in target/aar/<scope>/.
# 1. unzip each AAR; its classes.jar (and libs/*.jar) go into target/classes (test-scope AARs: target/test-classes)
# 2. aapt (v1) builds target/app.ap_ and R.java for the app and for every library whose classes use their own R
#    (the bundled database spanish.sqlite is built first from src/main/sql/spanish.sql into a second asset folder)
# 3. write Robolectric's com/android/tools/test_config.properties onto the test class path
set -eu
base=$1; t=$2
fw=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
gen=$t/generated-sources/r
rm -rf "$gen" "$t/aar-unpacked"
mkdir -p "$gen" "$t/classes" "$t/test-classes/com/android/tools"
res=(); pkgs=()
for aar in "$t"/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  d=$t/aar-unpacked/$(basename "$aar" .aar)
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  out=$t/classes; [ "$scope" = test ] && out=$t/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
  done
  if [ "$scope" = test ]; then continue; fi
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  # grep -c reads all input (grep -q would SIGPIPE unzip)
  if [ "$(unzip -p "$d/classes.jar" | grep -ac "${pkg//.//}/R\\$")" != 0 ]; then pkgs+=("$pkg"); fi
done
db_assets=$t/generated-assets
rm -rf "$db_assets"; mkdir -p "$db_assets"
sqlite3 "$db_assets/spanish.sqlite" < "$base/src/main/sql/spanish.sql"
extra=$(IFS=:; echo "${pkgs[*]}")
echo "aar.sh: $(( ${#res[@]} / 2 )) AAR res dirs; R.java for the app and $extra"
aapt package -f -m --auto-add-overlay -M "$manifest" -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" -A "$db_assets" -I "$fw" -J "$gen" --extra-packages "$extra" -F "$t/app.ap_"
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/app.ap_
android_custom_package=$app_pkg
PROPS
