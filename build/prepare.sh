#!/usr/bin/env bash
# Unpacks each AAR that the dependency plugin copied into target/aars, puts its classes on the class path (target/classes, test-only ones in
# target/test-classes), then makes R (app, com.zs.* libraries and every AAR with resources) and
# the resource package that Robolectric reads, and builds native-lib.
set -euo pipefail
base=$1 target=$2 framework=$3
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes"
res=(-S "$base/src/main/res")
pkgs=com.zs.tools:com.zs.imserver:com.zs.netlibrary
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}
  [ "$aar" -nt "$file" ] || { rm -rf "$aar"; unzip -qo "$file" -d "$aar"; }
  out=$target/classes
  case $aar in */test-*) out=$target/test-classes ;; esac
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$out"
  if [ -d "$aar/res" ]; then
    res+=(-S "$aar/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    pkgs=$pkgs:$pkg
  fi
done
mkdir -p "$target/native"
gcc -shared -fPIC -o "$target/native/libnative-lib.so" "$base/src/main/cpp/native-lib.c"
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I "$framework" --auto-add-overlay --extra-packages "$pkgs" -F "$target/resources.ap_"
