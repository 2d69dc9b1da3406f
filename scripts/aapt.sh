#!/bin/bash
# Resource step, run by Maven in generate-sources: unpacks each AAR (its classes into target/classes),
# runs aapt once per app over src/main/res plus every AAR's res/ to make R (target/generated-sources/r)
# and that app's resource apk, and writes the test_config.properties that points Robolectric at it.
set -e
T=target
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x"
mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r"
RES=(-S src/main/res)
PACKAGES=fr.beldelin.wear.watch.framework:fr.beldelin.wear.watch.frameworkmobile:fr.beldelin.wear.watch.frameworkwear:fr.beldelin.wear.watch.common
for aar in "$T"/aar/*.aar; do
    dir="$T/aar-x/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$T/classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES+=(-S "$dir/res")
    fi
    PACKAGES="$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
for app in mobile wear; do
    aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M "src/$app/AndroidManifest.xml" \
        "${RES[@]}" -A src/main/assets -I "$FRAMEWORK_RES" --extra-packages "$PACKAGES" -F "$T/$app.apk"
    mkdir -p "$T/$app-config/com/android/tools"
    echo "android_resource_apk=$PWD/$T/$app.apk" > "$T/$app-config/com/android/tools/test_config.properties"
done
