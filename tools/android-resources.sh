#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AARs that Maven copied to target/aars: their
# classes go to target/classes, where kotlinc, javac and the tests find them; then Debian's aapt
# compiles the library's, the example's and the AARs' resources into one R.java per package and
# target/resources.ap_, the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=/usr/share/android-framework-res/framework-res.apk
manifest=example/AndroidManifest.xml
target=target
gen=$target/generated-sources/aapt
rm -rf "$target/aar" "$gen"
mkdir -p "$target/aar" "$target/classes" "$gen"

package_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -n 1; }

res_dirs=()
for dir in src/main/res example/res src/test/res; do
  if [ -d "$dir" ]; then res_dirs+=(-S "$dir"); fi
done
packages=("$(package_of src/main/AndroidManifest.xml)")
for aar in "$target"/aars/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$target/classes"; fi
  done
  packages+=("$(package_of "$dir/AndroidManifest.xml")")
  if [ -d "$dir/res" ]; then
    # aapt 1 does not read the <id name="x"/> shorthand.
    find "$dir/res" -name '*.xml' -path '*values*' -exec \
      sed -i 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
    res_dirs+=(-S "$dir/res")
  fi
done

aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework" "${res_dirs[@]}" \
  -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
