#!/bin/sh
# Unpacks the classes of the AARs in class path $1 into target/classes; makes R and the resource
# apk that Robolectric loads with Debian's aapt.
set -e
mkdir -p target/aar target/classes target/generated-sources/r
res="" packages=""
for aar in $(echo "$1" | tr ':' ' '); do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d target/classes -x 'META-INF/*'
    if [ -n "$(ls "$dir/res" 2>/dev/null)" ]; then
        # This aapt rejects <id name=…/>; <item type="id" …/> means the same.
        find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" \
    -J target/generated-sources/r -F target/resources.apk
