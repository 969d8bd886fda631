#!/bin/sh
# Called by the build (pom.xml, generate-sources): unpacks each AAR that Maven copied to
# target/aar, puts its classes.jar into target/classes, and has aapt write R for this app, the
# Nursery package and each library with resources, and the resource apk that Robolectric loads.
set -e
mkdir -p target/classes target/generated-sources/r
RES=; PACKAGES=
for a in target/aar/*.aar; do
  d=${a%.aar}; mkdir -p "$d"; (cd "$d" && jar xf "../$(basename "$a")")
  (cd target/classes && jar xf "../../$d/classes.jar")
  if [ -d "$d/res" ]; then
    RES="$RES -S $d/res"
    PACKAGES="$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "com.me.sri.rhymes_1$PACKAGES" \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $RES -J target/generated-sources/r -F target/resources.ap_
