#!/usr/bin/env bash
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
T=$BASE/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "android-res.sh: needs: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }

MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
GEN=$T/generated-sources/r
APK=$T/android/resources.ap_
rm -rf "$GEN" "$T/aar/x-main" "$T/aar/x-test"
mkdir -p "$GEN" "$T/classes" "$T/test-classes/com/android/tools" "$T/android"

unpack() {
  local f d j
  while IFS= read -r f; do
    d=$T/aar/x-$1/$(basename "$f" .aar)
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
    echo "$d"
  done < <(find "$T/aar/$1" -name '*.aar' 2>/dev/null | LC_ALL=C sort -r)
}

RES=(-S "$BASE/src/main/res")   # aapt v1: the first -S wins, later ones are overlays
PKGS=()
while IFS= read -r d; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ]; then PKGS+=("$pkg"); fi   # library uses R fields
done < <(unpack main "$T/classes")
unpack test "$T/test-classes" >/dev/null

ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" -J "$GEN" -F "$APK"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
