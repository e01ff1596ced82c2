#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, puts their classes on the class path,
# makes R with Debian's aapt from the manifest, src/main/res and every AAR's res/, and compiles the AIDL.
set -euo pipefail
shopt -s nullglob
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/generated-sources/aidl $T/aars
for a in $T/aar/*.aar; do
    n=$(basename "$a" .aar)
    if [ ! -d "$T/aars/$n" ] || [ "$a" -nt "$T/aars/$n" ]; then
        rm -rf "$T/aars/$n"; mkdir -p "$T/aars/$n"; unzip -q -o "$a" -d "$T/aars/$n"
    fi
    for j in "$T/aars/$n"/classes.jar "$T/aars/$n"/libs/*.jar; do
        [ -f "$j" ] && { unzip -qq -o "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
    done
done
# AARs that only the tests use (Robolectric's androidx.test) go to the test class path
mkdir -p $T/test-classes
for a in $T/aar-test/*.aar; do
    [ -f "$T/aar/$(basename "$a")" ] && continue
    unzip -qq -o "$a" classes.jar -d $T/aar-test/x && unzip -qq -o $T/aar-test/x/classes.jar -d $T/test-classes -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
    rm -rf $T/aar-test/x
done
S=(); P=com.zalnotix.voplayer
for d in $T/aars/*/res; do
    [ -d "$d" ] || continue
    S+=(-S "$d")
    P="$P:$(grep -o 'package="[^"]*' "$(dirname "$d")/AndroidManifest.xml" | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${S[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$P" -F $T/resources.ap_
# the tree holds its own pt.vodafone.tvnetvoz.Manifest (permission names); aapt's copies would clash
find $T/generated-sources/r -name Manifest.java -delete
if [ -d src/main/aidl ]; then
    find src/main/aidl -name '*.aidl' | while read -r f; do
        grep -q '^parcelable' "$f" && continue
        aidl -Isrc/main/aidl -o$T/generated-sources/aidl "$f"
    done
fi
