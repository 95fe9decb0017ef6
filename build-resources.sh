#!/usr/bin/env bash
# Builds the Android side that Maven cannot: unpacks the AARs that maven-dependency-plugin copied
# (classes into target/classes, test-only ones into target/test-classes), merges the assets
# (src/main/assets and the stand-ins in stubs/assets) and links every resource with Debian's aapt
# into target/app.ap_, writing R for the app ($1) and for each AAR's package.
set -euo pipefail
t=target
rm -rf "$t/aar" "$t/generated-sources/r" "$t/assets"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/assets" "$t/classes" "$t/test-classes"

unpack() { # $1: folder of AARs, $2: where their classes go
    for aar in "$1"/*.aar; do
        dir="$t/aar/$(basename "$aar" .aar)"
        if [ -d "$dir" ]; then continue; fi
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
    done
}
unpack "$t/aars" "$t/classes"
unpack "$t/test-aars" "$t/test-classes"

res=() packages=()
for dir in "$t"/aar/*; do
    if [ ! -d "$dir/res" ]; then continue; fi
    # aapt v1 does not read the short <id name="x"/> form.
    find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

cp -r src/main/assets/. stubs/assets/. "$t/assets/"
chmod +x "$t/assets/ffmpeg"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A "$t/assets" \
    --custom-package "$1" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$t/generated-sources/r" -F "$t/app.ap_"
