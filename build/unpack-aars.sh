#!/usr/bin/env bash
# Unpacks each copied AAR of a library module (TARGET/aar/*.aar) into TARGET/aars/NAME (res/ and the
# manifest, for aapt) and its classes.jar and libs/*.jar into TARGET/classes; then makes the res/ readable
# by Debian's aapt v1 (aapt-compat.py).
set -euo pipefail
t="$1"; cd "$t"
[ -f aars/.done ] && exit 0
rm -rf aars classes; mkdir -p aars classes
for a in aar/*.aar; do
  n=$(basename "$a" .aar); d="aars/$n"
  mkdir -p "$d"; unzip -qo "$a" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qqo "$j" -d classes -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 'module-info.class' || true
  done
done
python3 "$(dirname "$0")/aapt-compat.py" aars/*
touch aars/.done
