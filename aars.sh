#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks each AAR's classes.jar (runtime ones into
# target/classes, test-only ones into target/test-aar-classes, which surefire adds) and runs Debian's aapt, which makes R
# for the app and for each library with resources, and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/aar $T/classes $T/test-aar-classes $T/generated-sources/r
res=() pkgs=()
runtime=$(tr ':' '\n' < $T/aars-runtime.txt)
for aar in $(tr ':' '\n' < $T/aars-test.txt); do
  d=$T/aar/$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  if grep -qxF "$aar" <<< "$runtime"; then
    unzip -qo "$d/classes.jar" -d $T/classes
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  else
    unzip -qo "$d/classes.jar" -d $T/test-aar-classes
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
