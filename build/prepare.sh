#!/bin/bash
# Build step run by Maven (generate-sources), see pom.xml and README:
#  1. unpacks the AARs that maven-dependency-plugin copied to target/aar-files: their classes go
#     where the compilers and Surefire see them, their res/ to aapt (mended by build/fixres.py);
#  2. runs Debian's aapt: R for the app and for each library package that reads its own R,
#     and the resource apk that Robolectric loads;
#  3. links the files listed in build/sources.txt into target/src-included, the source root.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FRAMEWORK ] || { echo "needs: apt-get install aapt android-framework-res" >&2; exit 1; }

# 1. AARs
rm -rf $T/aar && mkdir -p $T/aar/main $T/aar/test $T/classes $T/test-classes
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for f in $T/aar-files/$scope/*.aar; do
    [ -e "$f" ] || continue
    d=$T/aar/$scope/$(basename "$f" .aar)
    mkdir -p "$d" && unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qqo "$j" -d $out -x 'META-INF/MANIFEST.MF' 'module-info.class' 2>/dev/null || true
    done
  done
done

# 2. resources
python3 build/fixres.py $FRAMEWORK $T/aar/main $T/aar-res
RES_ARGS=(-S src/main/res)
for d in $T/aar-res/*/; do RES_ARGS+=(-S "${d%/}"); done
EXTRA=$(cat $T/aar-res/packages.txt)
rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r $T/generated
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I $FRAMEWORK "${RES_ARGS[@]}" \
  --extra-packages "$EXTRA" -J $T/generated-sources/r -F $T/generated/resources.ap_
# the R classes are compiled ahead, so that the compilers read them as classes
find $T/generated-sources/r -name 'R.java' > $T/generated/r-files.txt
javac -nowarn -d $T/classes @$T/generated/r-files.txt

# 3. the sources in the build
rm -rf $T/src-included && mkdir -p $T/src-included
grep -v '^\s*\(#\|$\)' build/sources.txt | while read -r f; do
  mkdir -p "$T/src-included/$(dirname "$f")"
  ln -s "$PWD/src/main/java/$f" "$T/src-included/$f"
done
