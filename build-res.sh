#!/bin/sh
# Android side of the build, run by Maven in generate-sources: unpacks the AAR dependencies
# (listed in target/aar-paths.txt) into target/classes, builds assets/qlib.db from its schema and
# runs aapt, which writes the R classes and target/resources.ap_ (resources, manifest, assets).
set -e
T=target
rm -rf $T/aar $T/assets $T/generated-sources/r
mkdir -p $T/aar $T/assets $T/classes $T/generated-sources/r
RES=""
PKGS=""
for aar in $(tr ':' ' ' < $T/aar-paths.txt); do
    d=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qn "$jar" -d $T/classes
    done
    if [ -n "$(ls "$d/res" 2>/dev/null)" ]; then
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
        # support-compat's attributes clash with androidx.core's, which cover them.
        case "$aar" in *support-compat*) ;; *) RES="$RES -S $d/res" ;; esac
    fi
done
cp -r src/main/assets/. $T/assets/
sqlite3 $T/assets/qlib.db < src/main/db/qlib.sql
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -A $T/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "${PKGS#:}"
