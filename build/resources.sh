#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# into target/aars, puts their classes into target/classes, and has Debian's aapt make R (for the
# app, each AAR's package and the extra packages $2) and the resource APK Robolectric reads.
# Each further argument is the folder (manifest and res) of another program whose files this build
# compiles too: only its R is made (the root build's camera/src/main, the camera app's).
# Run from the module's folder: the root for the app, camera/ for the camera app (camera/pom.xml).
set -euo pipefail
framework=$1
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/generated-sources/r
res=()
packages=$2
for aar in $t/aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d $t/classes
    done
    if [ -d "$d/res" ]; then
        # aapt 10 rejects <id name="x"/> in values files.
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"( */>|></id>)#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
    fi
    packages=$packages:$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" "${assets[@]}" -I "$framework" -F $t/resources.ap_ --extra-packages "$packages"
for other in "${@:3}"; do
    aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M "$other/AndroidManifest.xml" \
        -S "$other/res" "${res[@]}" -I "$framework"
done
