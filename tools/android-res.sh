#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources: android-res.sh <basedir> <build dir>
# Input: the AARs maven-dependency-plugin copied to <build>/aar/<scope>/<groupId>.<artifactId>-<version>.aar
#  - classes.jar (+ libs/*.jar) of compile-scope AARs -> <build>/classes, of test-scope ones -> <build>/test-classes
#  - one aapt run over the app's res (listed first, so it wins) + every library's res ->
#      R.java for the app package and each library package that has res (<build>/generated-sources/r)
#      and <build>/resources.ap_ (compiled res + binary manifest + assets), which Robolectric loads.
set -euo pipefail
shopt -s nullglob
base=$1 out=$2
fw=/usr/share/android-framework-res/framework-res.apk
gen=$out/generated-sources/r
mkdir -p "$gen" "$out/classes" "$out/test-classes"

# unzip is fast; jar (always there with the JDK) is the slow fallback
x() { mkdir -p "$2"; if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }

res=() pkgs=()
for aar in "$out"/aar/*/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && x "$aar" "$d"
  dest=$out/classes; [ "$(basename "$(dirname "$aar")")" = compile ] || dest=$out/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then x "$j" "$dest"; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
if [ -d "$base/src/main/assets" ]; then res+=(-A "$base/src/main/assets"); fi

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I "$fw" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$gen" -F "$out/resources.ap_"
