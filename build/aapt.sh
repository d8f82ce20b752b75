#!/bin/sh
# Unpacks each AAR (its classes into target/classes, its res for aapt), then makes the R classes
# and target/app.apk, the resource package that Robolectric loads.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aar
RES="" PKGS=""
for aar in $T/aars/*.aar; do
  dir=$T/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  if [ -d "$dir/res" ]; then
    # aapt 1 reads neither aapt2's <id name=.../> nor android:lStar, unknown to its framework-res
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' \
      -e 's/android:lStar/android_lStar/g' {} +
    RES="$RES -S $dir/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/app.apk \
  --extra-packages "${PKGS#:}"
