#!/bin/bash
# Generates R (ro.privavel.generalradio, its extra app packages and every AAR package) and the .ap_ that Robolectric reads.
# usage: aapt-res.sh AAR_DIR BUILD_DIR FRAMEWORK(.apk)
set -euo pipefail
AAR=$1; OUT=$2; FW=$3; HERE=$(cd "$(dirname "$0")" && pwd); SRC=$HERE/../../src/main
GEN=$OUT/generated-sources/r; FIXED=$OUT/res-fixed
mkdir -p "$OUT"
API=$(( $(aapt dump xmltree "$FW" AndroidManifest.xml | sed -nE 's/.*android:versionCode.*\)0x([0-9a-f]+)$/\1/p' | head -1 | sed 's/^/0x/') ))
aapt dump resources "$FW" | sed -nE 's/^ +spec resource 0x[0-9a-f]+ android:attr\/([A-Za-z0-9_]+):.*/\1/p' | sort -u > "$OUT/fw-attrs.txt"
python3 "$HERE/fixres.py" "$AAR" "$FIXED" "$OUT/fw-attrs.txt" "$API" < "$HERE/aars.txt"
S_ARGS=(-S "$SRC/res"); PKGS=(ro.privavel.dancefm com.privavel.exoplayerv2)
while read -r a; do
  [ -d "$FIXED/$a" ] && S_ARGS+=(-S "$FIXED/$a")
  if [ -s "$AAR/$a/R.txt" ]; then PKGS+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$AAR/$a/AndroidManifest.xml" | head -1)"); fi
done < "$HERE/aars.txt"
rm -rf "$GEN" && mkdir -p "$GEN"
echo "aapt: framework API $API, ${#S_ARGS[@]} -S args, ${#PKGS[@]} extra packages"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$SRC/AndroidManifest.xml" "${S_ARGS[@]}" -I "$FW" \
  -J "$GEN" --extra-packages "$(IFS=:; echo "${PKGS[*]}" | tr ' ' '\n' | sort -u | paste -sd:)" -F "$OUT/app.ap_"
mkdir -p "$OUT/assets"   # merged assets dir (empty) for test_config.properties
# android:lStar (API 31) is unknown to the API 29 framework, so aapt leaves out R.styleable.ColorStateListItem_android_lStar,
# which androidx.core reads on SDK>=31 (NoSuchFieldError). Alias it to the app:lStar index.
for f in $(grep -rl 'int ColorStateListItem_lStar' "$GEN"); do
  grep -q 'ColorStateListItem_android_lStar' "$f" || sed -i -E \
    's/^([[:space:]]*)public static final int ColorStateListItem_lStar = ([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' "$f"
done
