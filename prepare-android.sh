#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the support-library AARs that maven-dependency-plugin copied,
# puts their classes on the class path, runs aapt for R and the resource apk, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/monitor-classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    d="$t/aar/$name"
    unzip -oq "$aar" -d "$d"
    # androidx.test:monitor is for the test run only.
    out="$t/classes"
    [[ $name == androidx.test.* ]] && out="$t/monitor-classes"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        # unzip exits 11 for a jar that holds nothing but META-INF (support-v4 is only a bundle).
        [[ -f $jar ]] && { unzip -oq "$jar" -x 'META-INF/*' -d "$out" || (( $? == 11 )); }
    done
    [[ $name == androidx.test.* ]] && continue
    [[ -d $d/res ]] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.drasanex.pushup.workout
PROPS
