#!/usr/bin/env bash
# The Android build steps that Maven has no plugin for, run by pom.xml in generate-sources:
# unpacks the AARs (their classes.jar onto the class path, their res/ for aapt), runs Debian's aapt
# over the app's and the libraries' resources into R sources and the resources.ap_ that
# Robolectric reads, and writes Robolectric's test_config.properties.
# Usage: android.sh <project dir> <build dir>
set -euo pipefail
root=$1
out=$2
framework=/usr/share/android-framework-res/framework-res.apk
gen=$out/generated-sources/r

unpack() { # <aar dir> <classes dir>
    local aar dir
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$out/aar/$(basename "$aar" .aar)
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2"
        done
        if [ "$2" = "$out/classes" ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
}

res=()
packages=()
unpack "$out/aars/main" "$out/classes"
unpack "$out/aars/test" "$out/test-classes"

rm -rf "$gen"
mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
    "${res[@]}" -I "$framework" -J "$gen" -F "$out/resources.ap_" --extra-packages "$extra"

# The first commit holds some libraries' R$dimen, R$drawable and R$layout as classes of their own;
# javac refuses a generated nested twin of each beside them, so those nested classes are dropped.
for file in "$root"/src/main/java/androidx/*/'R$'*.java; do
    package=$(basename "$(dirname "$file")")
    kind=$(basename "$file" .java)
    kind=${kind#R\$}
    r=$gen/androidx/$package/R.java
    awk -v kind="$kind" '
        $0 ~ "^    public static final class " kind " \\{" { skip = 1; next }
        skip && $0 == "    }" { skip = 0; next }
        !skip' "$r" > "$r.tmp"
    mv "$r.tmp" "$r"
done

config=$out/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.ralsarex.topclasher.clashbaselayoutlink
EOF
