#!/usr/bin/env bash
# Links src/main/res with the unpacked AARs' resources against framework-res.apk (the first
# argument), writes every R class into target/generated-sources/r and target/resources.ap_, and
# puts the AARs' classes into target/classes. Maven runs it before compiling.
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
resdirs=(-S src/main/res)
packages=()
mkdir -p target/classes target/generated-sources/r
for file in target/aars/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  if [ -d "$aar/res" ]; then
    # aapt 1 takes an id only as <item type="id" .../>
    [ -f "$aar/res/values/values.xml" ] && sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' "$aar/res/values/values.xml"
    resdirs+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
  done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${resdirs[@]}" -I "$framework" \
  -J target/generated-sources/r --extra-packages "$extra" -F target/resources.ap_
