#!/usr/bin/env bash
# Android resources for one Maven module: unpacks the AAR dependencies that
# maven-dependency-plugin copied to target/aar (classes on the class path,
# res/ for aapt), runs Debian's aapt to make R and resources.ap_, and writes
# the test_config.properties through which Robolectric finds them.
# Usage: android.sh BASEDIR BUILDDIR PACKAGE [EXTRA_PACKAGES]
set -e
base=$1 out=$2 pkg=$3 extra=$4
cd "$base"
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/aar"
res="" pkgs="${extra:+:$extra}"
for a in "$out"/aar/*.aar; do
  [ -e "$a" ] || continue
  d="${a%.aar}"
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  dest="$out/classes"; case "$(basename "$d")" in monitor*) dest="$out/test-classes";; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$dest" -x 'META-INF/*' || [ $? = 11 ]
  [ -d "$d/res" ] && res="$res -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
assets=""; [ -d src/main/assets ] && assets="-A src/main/assets"
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res $res $assets ${pkgs:+--extra-packages "${pkgs#:}"} \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$out/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$pkg
P
