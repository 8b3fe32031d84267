#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: gathers the sources of the build, puts the classes of every
# AAR on the class path, and lets Debian's aapt make R and the resource table.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. Sources: src/main/java less build/excluded.txt, and the stand-ins of stubs/.
rm -rf $T/src $T/classes && mkdir -p $T/src $T/classes $T/aar $T/generated-sources/r
sed -e 's/#.*//' -e 's/[[:space:]]*$//' build/excluded.txt | grep -v '^$' | sort -u > $T/excluded.list || true
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort) \
  | comm -23 - $T/excluded.list > $T/sources.list
tar -C src/main/java -cf - -T $T/sources.list | tar -C $T/src -xf -
[ -d stubs/java ] && cp -r stubs/java/. $T/src/

# 2. AARs: classes and bundled jars into target/classes; resources rewritten into the form aapt reads.
packages="app:res:com.priratra.ocr"
resdirs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    [ -d "$dir/res" ] && python3 build/fixres.py "$dir/res"
    touch "$dir/.done"
  fi
  # target/classes is made anew each build, so no class of a file that has left the build stays.
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d $T/classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/versions/*' 2>/dev/null || true
  done
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  packages="$packages:$pkg"
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && resdirs+=(-S "$dir/res")
done

# 3. R for the app's package and every library's, and the resource table Robolectric reads.
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -I $FRAMEWORK \
  -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$packages"
# androidx.core reads ColorStateListItem_android_lStar (Android 12), which aapt drops: give it lStar's index.
find $T/generated-sources/r -name R.java -exec sed -i -E \
  's/^( *)public static( final)? int ColorStateListItem_lStar *= *([0-9]+);/&\n\1public static\2 int ColorStateListItem_android_lStar = \3;/' {} +
