#!/bin/bash
# Called by the pom (generate-sources), after maven-dependency-plugin copied every AAR to target/dependency/<scope>/.
# Puts AAR classes on the class paths, merges AAR res/ into one aapt run, writes R classes and the resource APK.
set -euo pipefail
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes" "$T/r"
res=(-S src/main/res); pkgs=()
for aar in "$T"/dependency/*/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  out=$T/classes; [[ $aar == */dependency/test/* ]] && out=$T/test-classes
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out"; fi
  if [ -d "$d/res" ] && [[ $aar != */dependency/test/* ]]; then
    # Debian's framework-res is API 29 and lacks android:attr/lStar (API 31, used by androidx.core >= 1.7):
    # a local attr "android_lStar" keeps R.styleable.ColorStateListItem_android_lStar. aapt 1 also needs
    # aapt2's <id name=".."/> shorthand written out.
    find "$d/res" -name '*.xml' -exec sed -i -e 's/"android:lStar"/"android_lStar" format="float"/' -e 's/<id name=/<item type="id" name=/' {} +
    res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" -J "$T/r" -F "$T/resources.ap_"
javac -nowarn -d "$T/classes" $(find "$T/r" -name R.java)
