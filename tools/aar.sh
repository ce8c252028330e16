#!/bin/bash
# Build helper run by Maven (pom.xml): Maven puts no AAR on a class path, so this unzips each AAR
# in $1 and its classes.jar (and libs/*.jar) into the class folder $2. With a third argument,
# Debian's aapt then writes R for the app and for every AAR package, and target/resources.ap_.
set -e
aars=$1; classes=$2
mkdir -p "$classes"
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"; unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -qq -o "$jar" -x 'META-INF/*' -d "$classes" || [ $? -eq 11 ]
    done
done
[ -n "$3" ] || exit 0
res=(-S src/main/res); packages=()
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    --extra-packages "$extra" -F target/resources.ap_
