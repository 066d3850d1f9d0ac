#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied every
# resolved AAR: main to target/aar/main/*.aar, test-only to target/aar/test/*.aar.
#  1. puts each AAR's classes.jar (and libs/*.jar) into target/classes (main) or target/test-classes (test)
#  2. packages src/main/res + every main AAR's res/ with aapt (v1) into target/resources.ap_
#     and writes R.java for the app package, every AAR package and the R packages the sources
#     import into target/generated-sources/r
# Needs: apt-get install -y aapt android-framework-res unzip
set -euo pipefail
base=${1:?basedir}
target=${2:?build dir}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

gen=$target/generated-sources/r
work=$target/aar/x
rm -rf "$gen" "$work"; mkdir -p "$gen" "$work" "$target/classes" "$target/test-classes"

unpack() {
  local aar=$1 out=$2 d j
  d=$work/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qqo "$j" -d "$out" -x 'META-INF/*'; fi
  done
  AAR_DIR=$d
}

res_args=(); pkgs=()
for aar in "$target"/aar/main/*.aar; do
  [ -f "$aar" ] || continue
  unpack "$aar" "$target/classes"
  if [ -d "$AAR_DIR/res" ] && [ -n "$(ls -A "$AAR_DIR/res")" ]; then res_args+=(-S "$AAR_DIR/res"); fi
  pkg=$(tr '\n' ' ' < "$AAR_DIR/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done
for aar in "$target"/aar/test/*.aar; do
  if [ -f "$aar" ]; then unpack "$aar" "$target/test-classes"; fi
done
rm -rf "$target/aar/main" "$target/aar/test"

# R packages the sources import besides the app's own; the two androidx.lifecycle R$id files
# of the sources stay theirs, so no R is generated for those packages.
pkgs+=(android.core.compat com.facebook com.guoxiaoxing.phoenix com.yalantis.ucrop)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u \
  | grep -vx -e androidx.lifecycle.runtime -e androidx.lifecycle.viewmodel.savedstate | paste -sd: -)
"$AAPT" package -f --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/assets" \
  -I "$FRAMEWORK_RES" \
  -F "$target/resources.ap_" \
  -J "$gen" -m ${extra:+--extra-packages "$extra"} ${AAPT_EXTRA:-}
echo "android-res: $(( ${#res_args[@]} / 2 )) AAR res dirs, R for app + ${#pkgs[@]} packages"
