#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path,
# makes every R class and the resource apk with aapt, and builds the engine's native stand-in.
set -euo pipefail
B="$1"; JAVA_HOME_DIR="$2"; ROOT="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$B/classes" "$B/aar-x" "$B/r" "$B/native"
res_dirs=(); pkgs=(com.prilaren.model co.belrabex.hypersnapsdk)
for aar in "$B"/aar/*.aar; do
  name=$(basename "$aar" .aar); x="$B/aar-x/$name"
  if [ ! -d "$x" ]; then
    mkdir -p "$x"; unzip -qo "$aar" -d "$x"
    [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$B/classes"
    for j in "$x"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$B/classes"; done
    if [ -d "$x/res" ]; then
      # aapt2-only forms that Debian's aapt rejects
      find "$x/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name=#<item type="id" name=#g' \
        -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#g' {} +
    fi
  fi
  [ -d "$x/res" ] && res_dirs+=(-S "$x/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$ROOT/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$ROOT/src/main/res" "${res_dirs[@]}" \
  --extra-packages "$extra" -J "$B/r" -F "$B/resources.ap_"
mkdir -p "$B/classes/com/android/tools"
echo "android_resource_apk=$B/resources.ap_" > "$B/classes/com/android/tools/test_config.properties"
plat=$(ls -d "$JAVA_HOME_DIR"/include/*/ | grep -v '/jdk' | head -1)
if [ -f "$ROOT/stubs/native/cocos2dlua.c" ]; then gcc -shared -fPIC -I"$JAVA_HOME_DIR/include" -I"$plat" -o "$B/native/libcocos2dlua.so" "$ROOT/stubs/native/cocos2dlua.c"; fi
