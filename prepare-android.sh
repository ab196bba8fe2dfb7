#!/bin/bash
# Puts the classes of the AAR dependencies on the class path (Maven puts no AAR there) and links
# the app's resources with aapt into R.java and the resource package that Robolectric loads.
set -e
T=target
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/test-classes $T/assets $T/generated-sources/r
RES=() PKGS=()
unpack() { # $1 aar, $2 class folder
    local d=$T/aar/$(basename "$1" .aar)
    unzip -qo "$1" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'; done
    if [ -d "$d/res" ]; then
        # aapt reads no short <id name="x"/>: write it out in full
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
        RES+=(-S "$d/res")
    fi
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
}
for f in $T/aar-main/*.aar; do unpack "$f" $T/classes; done
MAIN_RES=("${RES[@]}") MAIN_PKGS=("${PKGS[@]}")
for f in $T/aar-test/*.aar; do [ -f "$T/aar-main/$(basename "$f")" ] || unpack "$f" $T/test-classes; done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${MAIN_RES[@]}" \
    -A $T/assets -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages "$(printf '%s\n' "${MAIN_PKGS[@]}" | sort -u | paste -sd:)"
