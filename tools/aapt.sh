#!/usr/bin/env bash
# Unpacks the AAR dependencies (copied to target/aars by the build), puts their classes where javac
# and the tests find them, and runs Debian's aapt over the app's and the libraries' resources: it
# writes R.java for the app and each library package, and the resource APK that Robolectric loads.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$1
unpacked=$target/aar
classes=$target/classes
gen=$target/generated-sources/r
rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$classes" "$gen"
res=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p "$unpacked/$name"
  unzip -q -o "$aar" -d "$unpacked/$name"
  for jar in "$unpacked/$name"/classes.jar "$unpacked/$name"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]; }  # 11: no META-INF to leave out
  done
  [ -d "$unpacked/$name/res" ] && res+=(-S "$unpacked/$name/res")
done
packages=android.support.v7.appcompat:android.support.compat:android.support.mediacompat
packages=$packages:android.support.coordinatorlayout:android.support.v7.recyclerview
packages=$packages:de.hdodenhof.circleimageview:com.prolificinteractive.materialcalendarview
packages=$packages:uk.co.chrisjenx.calligraphy
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
  -S "$root/src/main/res" "${res[@]}" -A "$root/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$packages"
