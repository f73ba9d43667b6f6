#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files (their classes go to target/classes and
# target/test-classes, as Maven puts no AAR on a class path), then links src/main/res with the AARs'
# resources through Debian's aapt into target/resources.ap_ and writes R for the app's packages and
# for every AAR that has resources.
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
unpack() { # $1: folder of .aar files, $2: where their classes go
  mkdir -p "$2"
  for file in "$1"/*.aar; do
    [ -e "$file" ] || continue
    dir="$target/aars/$(basename "$file" .aar)"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && (cd "$dir" && jar xf "$file")
      # aapt 1 knows three forms of aapt 2 that AARs use: <id name="x"/> (written as an item here),
      # a format given to a platform attribute (dropped), and a reference to an id that a layout
      # declares further on (made a declaration)
      if [ -d "$dir/res/values" ]; then
        sed -i 's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g' "$dir"/res/values/values.xml
      fi
      if [ -d "$dir/res" ]; then find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +; fi
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -e "$jar" ]; then (cd "$2" && jar xf "$jar"); fi
      done
    fi
  done
}
unpack "$target/aar-files/main" "$target/classes"
unpack "$target/aar-files/test" "$target/test-classes"
res=(-S "$root/src/main/res")
packages=(com.tordato.beldanex com.garlano.itunerlib com.garlano.ituner com.garlano.coreprovider.ads com.garlano.mytuner.dataprovider)
for file in "$target"/aar-files/main/*.aar; do
  aar="$target/aars/$(basename "$file" .aar)"
  if [ -s "$aar/R.txt" ]; then
    if [ -d "$aar/res" ]; then res+=(-S "$aar/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
  fi
done
mkdir -p "$target/generated-sources/r"
cp "$root/src/main/AndroidManifest.xml" "$target/AndroidManifest.xml"
# Robolectric reads the app's assets from the apk, so they go in with -A.
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$root/src/main/assets" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
