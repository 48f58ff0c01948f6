#!/usr/bin/env bash
# Unpacks the support library AARs (their classes onto the class path), then links the app's
# resources with theirs through Debian's aapt: R.java for com.valvalio and each library package,
# the resource table Robolectric loads, and the config that points Robolectric at them.
# The fonts the screens load are copies of the machine's DejaVu Sans under the names they ask for.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/aar $t/classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*'; done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p $t/assets/font
dejavu=/usr/share/fonts/truetype/dejavu
for f in CamphorPro-Regular Cronos-Pro-Subhead Cronos-Pro GT-Walsheim-Regular MyriadPro-Regular; do
  cp $dejavu/DejaVuSans.ttf "$t/assets/font/$f.ttf"
done
for f in "Aharoni Bold" Cronos-Pro-Semibold GT-Walsheim-Medium Myriad-Pro-Semibold SourceSansPro-SemiBold; do
  cp $dejavu/DejaVuSans-Bold.ttf "$t/assets/font/$f.ttf"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A $t/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$extra"
b=$(pwd)/$t
cat > $t/classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$b/assets
android_resource_apk=$b/resources.ap_
android_custom_package=com.valvalio
EOT
