#!/bin/bash
# Unpacks the Android libraries (.aar) into the class path, merges their resources with the app's
# into one package with Debian's aapt, writes the R classes, and builds the native stand-in
# (stubs/native) into target/native/libafsecret.so.
set -e
T=target
mkdir -p $T/generated-sources/r $T/classes $T/test-classes/com/android/tools $T/native
res=() pkgs=()
for a in $T/aars/*.aar; do
  d=${a%.aar}
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "../$(basename "$a")")
  [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "../../$d/classes.jar")
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && unzip -qo "../../$j"); done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
printf 'android_resource_apk=%s/%s/resources.ap_\nandroid_custom_package=com.position.familytracker\n' "$PWD" $T > $T/test-classes/com/android/tools/test_config.properties
for a in $T/test-aars/*.aar; do
  [ -f "$T/aars/$(basename "$a")" ] && continue
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "../$(basename "$a")")
  [ -f "$d/classes.jar" ] && (cd $T/test-classes && unzip -qo "../../$d/classes.jar")
done
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o $T/native/libafsecret.so stubs/native/afsecret.c
