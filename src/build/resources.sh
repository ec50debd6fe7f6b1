#!/usr/bin/env bash
# Build step that Maven runs in generate-sources: puts the AARs' classes on the class path,
# has aapt make R (for every package of ours whose code names an R) and the resource APK that
# Robolectric loads, and builds the native signing library for this machine.
set -euo pipefail
T=$(readlink -f "$1")
cd "$(dirname "$0")/../.."
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/native"
res=(-S src/main/res) pkgs=()
for a in "$T"/aars/*.aar; do
  d=${a%.aar}/
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'
  done
  case "$d" in *support-*) continue ;; esac
  [ -d "$d"res ] && res+=(-S "$d"res)
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
done
# our packages whose code names an R besides the manifest's own
pkgs+=(com.galbevel.lib_setting com.galbevel.lib_home com.galbevel.lib_alphabet com.galbevel.lib_phonetic
  com.galbevel.lib_res com.galbevel.lib_common app.home app.res app.alphabet app.feedback app.base)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
# assets go in as the Android build packs them (aapt refuses the non-ASCII names of the symbols' files):
# media stored uncompressed, so AssetManager.openFd can hand them to the player
[ -d src/main/assets ] && jar ufM "$T/resources.ap_" -C src/main assets \
  && (cd src/main && jar uf0M "$T/resources.ap_" $(find assets -name '*.mp3' -o -name '*.png'))
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.galbevel.phonogram
PROPS
jh=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" src/main/cpp/native-lib.c -o "$T/native/libnative-lib.so"
