#!/usr/bin/env bash
# Prepares Android bits that Maven cannot do by itself. Run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin copied the AARs to target/aars/{main,test}.
#  1. explode every AAR; unzip its classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test-only)
#  2. aapt v1: compile src/main/res + every AAR's res/ + manifest + assets into target/resources.ap_,
#     and write R.java for the app package and every AAR package (--extra-packages)
#  3. write com/android/tools/test_config.properties for Robolectric into target/test-classes
# Usage: android-prep.sh <basedir> <build dir> <app package> [more R packages, colon-separated]
set -euo pipefail
BASE=$(cd "$1" && pwd); OUT=$(mkdir -p "$2" && cd "$2" && pwd); APP_PKG=$3; OWN_PKGS=${4:-}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# qualifier dirs whose resources need attributes newer than the API-29 framework-res.apk that Debian ships
DROP_RES_DIRS_REGEX=${DROP_RES_DIRS_REGEX:--v(3[1-9]|[4-9][0-9])(-|$)}
EXPL=$OUT/aar-exploded; GEN=$OUT/generated-sources/r; RES_COPY=$OUT/aar-res
mkdir -p "$EXPL" "$OUT/classes" "$OUT/test-classes/com/android/tools" "$GEN" "$RES_COPY"
command -v "$AAPT" >/dev/null || { echo "android-prep: '$AAPT' not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prep: $FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

explode() { # $1 = aar file; prints the exploded dir
  local aar=$1 d=$EXPL/$(basename "$1" .aar)
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"; touch "$d/.done"
  fi
  echo "$d"
}
unpack_classes() { # $1 = exploded dir, $2 = destination class dir
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qq -o "$j" -d "$2"
  done
  rm -rf "$2/module-info.class" "$2/META-INF/versions" "$2/META-INF/MANIFEST.MF"
}

declare -A MAIN_AARS=()
RES_ARGS=(); PKGS=()
shopt -s nullglob
for aar in "$OUT"/aars/main/*.aar; do
  MAIN_AARS[$(basename "$aar")]=1
  d=$(explode "$aar")
  unpack_classes "$d" "$OUT/classes"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # an AAR without resources (empty R.txt) has no R class to generate
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && [ -s "$d/R.txt" ] && PKGS+=("$pkg")
  if [ -d "$d/res" ]; then
    name=$(basename "$aar" .aar); rm -rf "$RES_COPY/$name"; mkdir -p "$RES_COPY/$name"
    for q in "$d"/res/*/; do
      qn=$(basename "$q")
      if [[ "$qn" =~ $DROP_RES_DIRS_REGEX ]]; then continue; fi
      cp -r "$q" "$RES_COPY/$name/"
    done
    RES_ARGS+=(-S "$RES_COPY/$name")
  fi
done
for aar in "$OUT"/aars/test/*.aar; do
  [ -n "${MAIN_AARS[$(basename "$aar")]:-}" ] && continue
  unpack_classes "$(explode "$aar")" "$OUT/test-classes"
done

perl "$BASE/tools/fixup-aar-res.pl" "$RES_COPY"
PKGS+=(${OWN_PKGS//:/ })
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -f "$OUT/resources.ap_"
# -S order = priority (first wins): app res first, then the libraries
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"

# drop aapt's javadoc from R.java (most of its bytes)
find "$GEN" -name R.java -print0 | xargs -0 perl -0pi -e 's{/\*\*.*?\*/\s*}{}gs'
# alias the dropped android:lStar styleable index to the library's own lStar
find "$GEN" -name R.java -print0 | xargs -0 perl -pi -e 's/^(\s*)(public static (?:final )?int ColorStateListItem_lStar\s*=\s*(\d+);)/$1$2\n$1public static final int ColorStateListItem_android_lStar=$3;/' 

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "android-prep: $(ls "$OUT"/aars/main/*.aar | wc -l) main AARs, $(ls "$OUT"/aars/test/*.aar | wc -l) test AARs, $(printf '%s\n' "${PKGS[@]}" | sort -u | wc -l) R packages"
