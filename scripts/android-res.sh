#!/usr/bin/env bash
# Build step (maven-antrun, generate-sources): unpacks the AARs that maven-dependency-plugin copied
# to target/aars (classes onto the class paths, res into aapt), then makes R and the resources apk
# with Debian's aapt (apt-get install aapt android-framework-res).
set -euo pipefail
t=target
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/aapt"

# unpack <main|test> <classes dir>: each AAR once into target/aar/<name>, its jars into the classes dir
unpack() {
  find "$t/aars/$1" -name '*.aar' | sort | while read -r aar; do
    name=$(basename "$aar" .aar)
    [ "$1" = test ] && [ -n "$(find "$t/aars/main" -name "$name.aar")" ] && continue
    d="$t/aar/$name"
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -qo "$aar" -d "$d"
      # aapt1 rejects aapt2's <id name="x"/>
      find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"[ ]*/>#<item type="id" name="\1"/>#g' {} +
    fi
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x META-INF/MANIFEST.MF -d "$2"
    done
    [ "$1" = main ] && echo "$d" >> "$t/aar/main.list"
  done
}
rm -f "$t/aar/main.list"
unpack main "$t/classes"
unpack test "$t/test-classes"

args=() packages=()
while read -r d; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done < "$t/aar/main.list"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --custom-package com.dranoto.mtdzq.app \
  --extra-packages "$extra" -J "$t/generated-sources/aapt" -F "$t/resources.ap_"
