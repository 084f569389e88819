#!/usr/bin/env bash
# Before the compile: (1) target/src-main, a tree of links to src/main/java less the files listed in
# build/not-built.txt; (2) aapt links the manifest and src/main/res with every library's res/, writes all R
# classes and target/resources.ap_; (3) Robolectric's test_config.properties pointing at them.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
t="$top/build/app/target"; libs="$top/build/libs/target/aars"
rm -rf "$t/src-main"; mkdir -p "$t/src-main"
(cd "$top/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \)) | sed 's|^\./||' | sort > "$t/all-sources.txt"
grep -v '^\s*\(#\|$\)' "$top/build/not-built.txt" | sed 's/\s.*//' | sed 's|^src/main/java/||' | sort -u > "$t/excluded.txt" || true
comm -23 "$t/all-sources.txt" "$t/excluded.txt" | while read -r f; do
  mkdir -p "$t/src-main/$(dirname "$f")"; ln -s "$top/src/main/java/$f" "$t/src-main/$f"
done
gen="$t/generated-sources/r"; rm -rf "$gen"; mkdir -p "$gen"
pkgs=""; res=()
for d in "$libs"/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -d "$d/res" ] && pkgs="$pkgs${pkgs:+:}$p"
done
assets=(); [ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
aapt package -f -m -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$pkgs" "${assets[@]}" \
  -F "$t/resources.ap_" --no-version-vectors
cfg="$t/robolectric-config/com/android/tools"; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<P
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.valtavo.fastestvpnservice
android_merged_assets=$top/src/main/assets
P
