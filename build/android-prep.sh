#!/usr/bin/env bash
# Android step of the plain-Maven build (no Gradle, no Android SDK), run by exec-maven-plugin
# in generate-sources, after maven-dependency-plugin:build-classpath has written the AAR
# dependencies, in Maven's resolution order, to target/aar/main.path and target/aar/test.path.
#  1. unpacks each AAR into target/aar/{main,test}/<artifactId-version>/
#  2. unzips each AAR's classes.jar and libs/*.jar into target/classes (test-scope AARs:
#     target/test-classes): Maven puts no AAR on a class path, but javac and surefire
#     always have the output directories on theirs
#  3. runs Debian's aapt on the app's res/ plus every AAR's res/, writing
#       target/generated-sources/r/**/R.java  for the manifest package, the extra app
#           packages and every AAR's package (AARs ship R.txt, not R classes, and their
#           classes read their own R fields at run time)
#       target/android/resources.ap_  resources.arsc + compiled res + binary manifest:
#           Robolectric's binary resources, named in com/android/tools/test_config.properties
#       target/android/R.txt  every symbol with its id
# Needs: apt-get install -y aapt android-framework-res   (and unzip, else the JDK's jar is used)
#
# usage: android-prep.sh BASEDIR TARGET_DIR FRAMEWORK_APK EXTRA_APP_PACKAGES(a:b:c)
set -euo pipefail
basedir=$1 target=$2 framework=$3 app_pkgs=$4
manifest=$basedir/src/main/AndroidManifest.xml
assets=$basedir/src/main/assets
out=$target/android

command -v aapt >/dev/null || { echo "android-prep: no aapt; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "android-prep: no $framework; run: apt-get install -y android-framework-res" >&2; exit 1; }

extract() { # ZIP DEST
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else mkdir -p "$2" && (cd "$2" && jar xf "$1"); fi
}

# aapt (v1) reads less than the aapt2 that built the AARs; rewrite, in copies, what it rejects:
#   <id name="x"/>  ->  <item type="id" name="x"/>
#   <attr name="android:foo" format="..."/> in a declare-styleable: format dropped
#     (aapt takes a format on an android: attr for a second definition of it)
aapt1_compat() { # RES_DIR
  find "$1" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr [^>]*name="android:/ s# format="[^"]*"##'
}

rm -rf "$out" && mkdir -p "$out"

# 1 + 2: AARs
for scope in main test; do
  list=$target/aar/$scope.path
  classes=$target/classes; [ $scope = test ] && classes=$target/test-classes
  # when the AAR list changed (a version bump), classes of the old versions must not linger
  cmp -s "$list" "$target/aar/$scope.path.done" || rm -rf "$classes"
  rm -rf "$target/aar/$scope" && mkdir -p "$target/aar/$scope" "$classes"
  cp "$list" "$target/aar/$scope.path.done"
  { tr ':' '\n' < "$list"; echo; } | while read -r aar; do   # (the list has no final newline)
    [ -n "$aar" ] || continue
    d=$target/aar/$scope/$(basename "$aar" .aar)
    extract "$aar" "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then extract "$jar" "$classes"; fi
    done
    echo "$d"
  done > "$target/aar/$scope.dirs"
  rm -f "$classes/META-INF/MANIFEST.MF"
done

# 3: resources. On a name clash the first -S wins: the app's res, then the AARs in Maven's order.
cp -r "$basedir/src/main/res" "$out/app-res"
aapt1_compat "$out/app-res"
res_args=(-S "$out/app-res")
# resources of the stand-ins in stubs/ (stubs/res), after the app's own
if [ -d "$basedir/stubs/res" ]; then res_args+=(-S "$basedir/stubs/res"); fi
asset_args=(); [ -d "$assets" ] && asset_args=(-A "$assets")
pkgs=$app_pkgs
while read -r d; do
  if [ -d "$d/res" ]; then aapt1_compat "$d/res"; res_args+=(-S "$d/res"); fi
  if [ -d "$d/assets" ]; then asset_args+=(-A "$d/assets"); fi
  p=$(grep -o '[[:space:]]package="[^"]*"' "$d/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2 || true)
  if [ -n "$p" ]; then pkgs="$pkgs:$p"; fi
done < "$target/aar/main.dirs"
pkgs=$(tr ':' '\n' <<<"$pkgs" | grep -v '^$' | sort -u | paste -sd: -)

# aapt2 lets a layout use @id/x before the @+id/x that creates it; aapt (v1) does not.
# Declare every @+id of every res dir up front, in one more res dir (an overlay).
mkdir -p "$out/ids-res/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  for ((i = 1; i < ${#res_args[@]}; i += 2)); do grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${res_args[$i]}" || true; done \
    | sort -u | sed -E 's#@\+id/(.*)#  <item type="id" name="\1"/>#'
  echo '</resources>'; } > "$out/ids-res/values/ids.xml"
res_args+=(-S "$out/ids-res")

gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
echo "android-prep: aapt: $(( ${#res_args[@]} / 2 )) res dirs; R classes for: $pkgs"
set -x
aapt package -f -m --auto-add-overlay \
  -M "$manifest" "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" \
  -J "$gen" -F "$out/resources.ap_" \
  --extra-packages "$pkgs" \
  --output-text-symbols "$out"
