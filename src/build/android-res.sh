#!/usr/bin/env bash
# Usage: android-res.sh <basedir> <build dir> <extra app packages, colon separated>
# Puts the classes of every AAR on the class path (target/classes, target/test-classes) and makes R
# for the app and each library with resources, plus the resource apk that Robolectric reads.
set -euo pipefail
BASE=$1; OUT=$2; APP_PACKAGES=${3:-}
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }
unpack() {  # $1 = folder of *.aar, $2 = class output folder
  local dir=$1 classes=$2 aar name
  mkdir -p "$classes"
  for aar in "$dir"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    if [ ! -f "$dir/$name/.stamp" ] || [ "$aar" -nt "$dir/$name/.stamp" ]; then
      rm -rf "${dir:?}/$name"; mkdir -p "$dir/$name"
      unzip -q -o "$aar" -d "$dir/$name"; touch "$dir/$name/.stamp"
    fi
    for jar in "$dir/$name/classes.jar" "$dir/$name"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
  done
}
unpack "$OUT/aar/main" "$OUT/classes"
unpack "$OUT/aar/test" "$OUT/test-classes"
RES_ARGS=(-S "$BASE/src/main/res")          # app first: first -S wins, later ones are overlays
PKGS=()
for d in "$OUT"/aar/main/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "${d%/}/res"); fi
  if [ -s "$d/R.txt" ]; then   # library has resources -> its code reads <its package>.R
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
if [ -n "$APP_PACKAGES" ]; then PKGS+=(${APP_PACKAGES//:/ }); fi
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSET_ARGS=(); [ -d "$BASE/src/main/assets" ] && ASSET_ARGS=(-A "$BASE/src/main/assets")
GEN="$OUT/generated-sources/r"; TMP="$OUT/aapt-r"
rm -rf "$TMP"; mkdir -p "$TMP" "$GEN"
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors -M "$BASE/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" -I "$FRAMEWORK" -J "$TMP" --extra-packages "$EXTRA" -F "$OUT/resources.ap_"
# copy only changed R.java so an unchanged build says "Nothing to compile"
(cd "$TMP" && find . -name '*.java') | while read -r f; do
  if ! cmp -s "$TMP/$f" "$GEN/$f"; then mkdir -p "$(dirname "$GEN/$f")"; cp "$TMP/$f" "$GEN/$f"; fi
done
