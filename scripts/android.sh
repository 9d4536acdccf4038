#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs' classes into target/classes (test-only ones
# into target/test-aar-classes), makes R and the resource package with Debian's aapt, writes the
# config Robolectric reads, and makes the Kotlin Android Extensions plugin loadable (Relocate.java).
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-aar-classes" "$t/generated-sources/r" "$t/test-config/com/android/tools"
res=() pkgs=()
for f in "$t"/aars/*.aar "$t"/aars/test/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  out=$t/classes; [[ $f == */test/* ]] && out=$t/test-aar-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 rejects a format on a redeclared android: attribute.
    find "$d/res" -path '*values*' -name '*.xml' -exec perl -pi -e 's{(<attr\b[^>]*name="android:[^>]*>)}{(my $x=$1)=~s/\s*format="[^"]*"//; $x}ge' {} +
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -m -J "$t/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/app.apk"
cat > "$t/test-config/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/app.apk
android_custom_package=com.evvania.nordunet.kmsapplication
END
[ -f "$t/tools/kae.jar" ] || java -cp "$t/tools/asm.jar:$t/tools/asm-commons.jar" scripts/Relocate.java \
  "$t/tools/kotlin-android-extensions.jar" "$t/tools/kae.jar"
