#!/bin/bash
# Unpacks the AAR libraries and compiles all resources with aapt into R.java and resources.ap_
set -e
T=target
rm -rf $T/aar-x $T/generated-sources/r; mkdir -p $T/aar-x $T/classes $T/generated-sources/r
S=(-S src/main/res); P=()
for a in $T/aar/*.aar; do
  n=$(basename $a .aar); d=$T/aar-x/$n
  unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes
  # aapt 1 knows <item type="id"> but not the short <id> tag
  [ -d $d/res/values ] && sed -i 's/<id name=/<item type="id" name=/g' $d/res/values/*.xml
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S+=(-S $d/res); fi
  P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
EXTRA=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" -A $T/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$EXTRA" -F $T/resources.ap_
