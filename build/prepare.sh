#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs, links the resources with Debian's aapt
# into R classes and a resource package for Robolectric.
# Usage: prepare.sh <target dir> <stand-in dir>
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$1
fw=/usr/share/android-framework-res/framework-res.apk
# Packages, besides the app's, whose R the code names.
own_packages="com.prinetra.common_work:com.prinetra.campus.paylibrary:com.lxj.xpopup:cn.smssdk"

# 1. The AARs: classes into target/classes, resources made readable for aapt 1.
mkdir -p "$target/classes" "$target/aar-x"
res_dirs=()
if [ -d "$base/src/main/assets" ]; then res_dirs+=(-A "$base/src/main/assets"); fi
packages=$own_packages
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-x/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA'; fi
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$target/classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA'; done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_dirs+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done

# 2. R classes for every package, one set of ids, and the linked resources.
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_dirs[@]}" \
  -I "$fw" -J "$target/generated-sources/r" --extra-packages "$packages" \
  -F "$target/app.ap_"

# 3. Where Robolectric finds the manifest and the resources.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.prinetra.yyxyshcool
PROPS

# 4. The backend stand-in's certificate and the host map that sends the API's host names to this machine.
standin=${2:-$target/standin}
mkdir -p "$standin"
hosts=$(grep -hoE 'https?://[a-zA-Z0-9.-]+' "$base/src/main/java/com/prinetra/common_work/constant/HttpConstants.java" \
  | sed -E 's#https?://##' | sort -u)
if [ ! -f "$standin/server.p12" ]; then
  san=$(for h in $hosts localhost; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -keystore "$standin/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit \
    -alias standin -dname "CN=backend stand-in" -keyalg RSA -keysize 2048 -validity 3650 -ext "SAN=${san%,}" >/dev/null 2>&1
  keytool -exportcert -keystore "$standin/server.p12" -storepass changeit -alias standin -file "$standin/server.cer" >/dev/null 2>&1
  rm -f "$standin/trust.p12"
  keytool -importcert -noprompt -keystore "$standin/trust.p12" -storetype PKCS12 -storepass changeit \
    -alias standin -file "$standin/server.cer" >/dev/null 2>&1
fi
{ echo "127.0.0.1 localhost"; for h in $hosts; do echo "127.0.0.1 $h"; done; } > "$standin/hosts"
