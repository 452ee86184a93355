#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes beside the app's classes, builds the app's
# native library, and makes the binary resource table and the R classes with Debian's aapt.
#   prepare-android.sh <project dir> <framework-res.apk>
set -euo pipefail
base=$1
framework=$2
t=$base/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/native"

unpack() { # <aar> <classes dir>
  local d=$t/aar/$(basename "$1" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  echo "$d"
}

# the libraries built on the old support library, and the route processor, rewritten to AndroidX
jetify=()
for f in "$t"/aars/{arouter-api-,core-0.9.6.0,library-1.4.2,logger-,refresh-layout-kernel-,rxbinding-,rxlifecycle-android-,rxlifecycle-components-}*.aar \
         "$t"/processor/arouter-compiler-*.jar; do
  [ -f "$f" ] || continue
  grep -qs "$(basename "$f")" "$t/jetified.txt" && continue
  mv "$f" "$f.orig"; jetify+=("$f.orig" "$f")
done
if [ ${#jetify[@]} -gt 0 ]; then
  java -cp "$t/jetifier/*" "$base/tools/Jetify.java" "${jetify[@]}"
  for ((i = 1; i < ${#jetify[@]}; i += 2)); do basename "${jetify[$i]}" >> "$t/jetified.txt"; done
fi

res=() packages=()
for aar in "$t"/aars/*.aar; do
  d=$(unpack "$aar" "$t/classes")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  packages+=("$pkg")
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res")
  fi
done
for aar in "$t"/test-aars/*.aar; do [ -f "$aar" ] && unpack "$aar" "$t/test-classes" >/dev/null; done

# the app's own R packages, one per module of the original build
packages+=(com.elneria.baby.home com.elneria.baby.trend com.elneria.common com.elneria.baselib
           com.elneria.pk_flutter_ui com.elneria.browserlibrary)
extra=$(printf '%s\n' "${packages[@]}" | grep -vx com.elneria.international | sort -u | paste -sd:)

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$t/generated-sources/r" -F "$t/app.ap_" --extra-packages "$extra"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.elneria.international
EOF

# the body-composition library that ReportDirect loads
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
if compgen -G "$base/src/main/c/*.c" >/dev/null; then
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" "$base"/src/main/c/*.c -lm \
    -o "$t/native/libElneria.so"
fi
# stand-ins for native libraries of outside SDKs that the app loads (stubs/native/<name>/*.c)
for d in "$base"/stubs/native/*/; do
  [ -d "$d" ] && gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" "$d"*.c -o "$t/native/lib$(basename "$d").so"
done
