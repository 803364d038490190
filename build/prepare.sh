#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs, makes R and the resource package with
# aapt, builds the native stand-ins, and gathers the sources to compile into target/src:
# src/main/java less the files named in build/left-out.txt, stubs/java and R.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/src $T/aar-res
mkdir -p $T/src $T/aar-res $T/classes $T/test-libs $T/test-classes/com/android/tools $T/native

# AARs: classes.jar into the build's output (androidx.test's monitor into the tests' class path), res/ aside
extra=""
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  out=$T/classes
  case $name in androidx.test*) out=$T/test-libs ;; esac
  unzip -p "$aar" classes.jar > $T/aar-classes.jar
  unzip -qo $T/aar-classes.jar '*.class' -d $out || [ $? -eq 11 ]  # 11: no classes
  if unzip -l "$aar" 'res/*' >/dev/null 2>&1 && [ "$out" = $T/classes ]; then
    mkdir -p $T/aar-res/$name
    unzip -qo "$aar" 'res/*' -d $T/aar-res/$name
    extra="$extra:$(unzip -p "$aar" AndroidManifest.xml | grep -o 'package="[^"]*"' | cut -d'"' -f2)"
  fi
done
rm -f $T/aar-classes.jar

# R (the app's and the support library's) and the resource package
res_args=(-S src/main/res)
for r in $T/aar-res/*/res; do res_args+=(-S "$r"); done
aapt package -f -m --auto-add-overlay --extra-packages "${extra#:}" \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -I $FRAMEWORK -J $T/src -F $T/resources.ap_

# Sources: all but the left-out ones
(cd src/main/java && find . -name '*.java' | sed 's|^\./||' | grep -vxF -f ../../../build/left-out.txt \
  | tar -cf - -T - | tar -xf - -C "$T/src")
[ ! -d stubs/java ] || cp -r stubs/java/. $T/src/

# Native stand-ins (stubs/native/<Library>.c -> lib<Library>.so)
JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for c in stubs/native/*.c; do
  [ -e "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o $T/native/lib$(basename "$c" .c).so "$c"
done

# Robolectric finds the manifest and the resources through this file
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.ipc.ipcamera.thom
PROPS
