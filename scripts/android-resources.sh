#!/usr/bin/env bash
# Android build steps that Maven cannot do by itself; run by exec-maven-plugin in generate-sources.
#   $1 = project basedir, $2 = build directory (target)
# Needs: apt-get install -y aapt android-framework-res
# Input: the AARs that maven-dependency-plugin copied into target/aar-files/<scope>/.
# Output: AAR classes in target/classes (compile/runtime AARs) or target/test-classes (test AARs),
#         R.java in target/generated-sources/aapt, target/app-resources.apk,
#         target/test-classes/com/android/tools/test_config.properties (read by Robolectric).
set -euo pipefail
shopt -s nullglob

BASE=$1
OUT=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PACKAGE=com.gaoyuan.cvideo
# further packages whose code imports an R class with the app's ids
EXTRA_APP_PACKAGES=com.android.base:com.meltezo.news:com.meltezo.player:com.meltezo.stepcounter:com.meltezo.adsdkgroup

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

unzip_to() { # $1 = zip file, $2 = destination dir
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# --- 1. unpack the AARs; their classes.jar (+ libs/*.jar) go onto the class path ---------------
rm -rf "$OUT/aars"
for scope_dir in "$OUT"/aar-files/*/; do
  scope=$(basename "$scope_dir")
  case $scope in
    compile|runtime) classes="$OUT/classes" ;;
    *)               classes="$OUT/test-classes" ;;
  esac
  for aar in "$scope_dir"*.aar; do
    dir="$OUT/aars/$scope/$(basename "$aar" .aar)"
    unzip_to "$aar" "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip_to "$jar" "$classes"; fi
    done
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
done

# --- 2. aapt: R.java (app package, extra packages, every AAR package) + binary resources APK -----
res_args=(-S "$BASE/src/main/res")          # first -S wins: app resources override the AARs'
packages=$EXTRA_APP_PACKAGES
for aar in "$OUT"/aars/compile/*/ "$OUT"/aars/runtime/*/; do
  if [ -d "$aar/res" ]; then res_args+=(-S "$aar/res"); fi
  # an AAR with a non-empty R.txt has code that reads <its package>.R at run time
  if [ -s "$aar/R.txt" ]; then
    packages+=":$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
asset_args=()
if [ -d "$BASE/src/main/assets" ]; then asset_args=(-A "$BASE/src/main/assets"); fi

gen="$OUT/generated-sources/aapt"
rm -rf "$gen" && mkdir -p "$gen"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${asset_args[@]}" \
  --custom-package "$APP_PACKAGE" \
  --extra-packages "$packages" \
  -J "$gen" \
  -F "$OUT/app-resources.apk"

# --- 3. Robolectric "build system API" file: where the manifest and binary resources are -------
cfg="$OUT/test-classes/com/android/tools"
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<CFG
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/app-resources.apk
android_custom_package=$APP_PACKAGE
CFG
