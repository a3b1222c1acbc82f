#!/bin/sh
# Unpacks the support library AARs into target/classes and makes R for the app, the SDK and the AARs.
set -e
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aar-x
RES=""
PKGS=""
for aar in $T/aar/*.aar; do
    d=$T/aar-x/$(basename "$aar" .aar)
    mkdir -p "$d"
    (cd "$d" && jar xf "../../../$aar")
    [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "../../$d/classes.jar")
    [ -d "$d/res" ] && RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
rm -rf $T/classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res $RES -A src/main/assets \
    --extra-packages "${PKGS#:}:lk.bhasha.sdk" \
    -J $T/generated-sources/r -F $T/resources.ap_
