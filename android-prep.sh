#!/usr/bin/env bash
# Run by Maven (maven-antrun-plugin, phase generate-sources) in the project base directory.
# Inputs, written by maven-dependency-plugin:build-classpath in phase initialize:
#   target/aar-main.txt  the AAR files of scopes compile+runtime, in Maven's class path order
#   target/aar-test.txt  the AAR files of all scopes (test included)
# It
#   1. unzips every AAR into target/aar/<artifactId>-<version>/
#   2. unzips each AAR's classes.jar (and libs/*.jar) into target/classes (compile/runtime AARs)
#      or into target/test-classes (test-only AARs: androidx.test:monitor, espresso-idling-resource)
#   3. runs aapt (v1) on src/main/AndroidManifest.xml + src/main/res (+ src/main/assets) + the AARs' res/
#      against the framework-res.apk: R.java for the app package and for every AAR package whose R.txt
#      is not empty -> target/generated-sources/r, binary resources -> target/app-resources.apk
#   4. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail

BASE=$(pwd)
T=$BASE/target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip missing: apt-get install -y unzip" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

main_aars=$(tr ':' '\n' < "$T/aar-main.txt" | sed '/^$/d')
all_aars=$(tr ':' '\n' < "$T/aar-test.txt" | sed '/^$/d')

# 1 + 2: classes
for aar in $all_aars; do
  dir=$T/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  if grep -qxF "$aar" <<< "$main_aars"; then out=$T/classes; else out=$T/test-classes; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
  done
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

# 3: resources. The first -S wins on a name clash: the app's res, then the AARs in class path order.
args=(package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FRAMEWORK_RES" -S "$BASE/src/main/res")
# the app reads its own resources through these packages too
pkgs="kanxi.zhuiju.video:cn.dorrivio.av:com.movie.mopublib"
for aar in $main_aars; do
  dir=$T/aar/$(basename "$aar" .aar)
  if [ -d "$dir/res" ]; then args+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then pkgs="$pkgs${pkgs:+:}$pkg"; fi
  fi
done
if [ -d "$BASE/src/main/assets" ]; then args+=(-A "$BASE/src/main/assets"); fi
if [ -n "$pkgs" ]; then args+=(--extra-packages "$pkgs"); fi
args+=(-J "$T/generated-sources/r" -F "$T/app-resources.apk")
aapt "${args[@]}"

# 4: what Robolectric 4.18.1 reads (org.robolectric.internal.DefaultManifestFactory)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$T/app-resources.apk
android_custom_package=$APP_PKG
EOF
echo "android-prep: $(echo "$all_aars" | wc -l) AARs; R classes for $APP_PKG:$pkgs"
