#!/usr/bin/env bash
# Run by Maven in generate-sources: Maven puts no AAR on a class path, so each AAR that
# copy-dependencies left in target/aars is unpacked, its classes.jar into target/classes, and aapt
# makes R (the app's and each AAR's package) and target/drawer.ap_ for Robolectric.
set -euo pipefail
cd target
mkdir -p classes generated-sources/r
res=() packages=(com.mikepenz.materialdrawer)
for aar in aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir "$dir" && (cd "$dir" && jar xf "../$(basename "$aar")")
    [ -f "$dir/classes.jar" ] && (cd classes && jar xf "../$dir/classes.jar")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    if [ -d "$dir/res" ]; then
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
        res+=(-S "$dir/res")
    fi
done
aapt package -f -m -M ../src/main/AndroidManifest.xml -S ../src/main/res -S ../stubs/res "${res[@]}" \
    -A ../src/main/assets --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F drawer.ap_
