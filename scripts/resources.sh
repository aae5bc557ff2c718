#!/usr/bin/env bash
# The resource step of the build (Maven runs it in generate-sources):
# unpacks the AARs that target/aar holds (their classes into the class output, their res/ for aapt),
# runs Debian's aapt over src/main/res and the AARs' res to make the R classes of the app, of the
# project's own R packages and of the libraries, and the resource package, and writes Robolectric's
# test_config.properties. Usage: resources.sh <target dir>
set -euo pipefail
target=$(cd "$1" && pwd)
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework is missing: apt-get install -y android-framework-res" >&2; exit 1; }

# The project's own R packages: former library modules whose classes name their own R.
own_packages="com.ralsadex.usercenter.baseapi com.ralsadex.usercenter.background.services
com.ralsadex.usercenter.video_player com.ralsadex.usercenter.banner com.ralsadex.usercenter.date_picker
com.ralsadex.usercenter.webview com.ralsadex.commonupdate com.ralsadex.uicompat
com.ralsadex.ff.component.animer com.ralsadex.ff.component.leanbackrecyclerview com.garnodex.sdk"

unpacked=$target/aar-unpacked
mkdir -p "$unpacked" "$target/classes" "$target/test-classes"
res_args=()
packages=($own_packages)

# unpack <aar> <classes dir>: classes (and bundled jars) into the class dir; remembers res/ and the package.
unpack() {
  local aar=$1 classes=$2 name dir pkg
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt rejects <id name="x"/> in values: the same id as an item.
    if [ -d "$dir/res" ]; then
      grep -rl '<id ' "$dir/res" --include='*.xml' 2>/dev/null | xargs -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' || true
    fi
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || true
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  return 0
}

for aar in "$target"/aar/main/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/classes"; done
for aar in "$target"/aar/test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/test-classes"; done

gen=$target/generated-sources/aapt
rm -rf "$gen"; mkdir -p "$gen"
extra=$(printf '%s\n' "${packages[@]}" | grep -vx 'com.ralsadex.usercenter' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" \
  -J "$gen" \
  --extra-packages "$extra" \
  -F "$target/usercenter.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/usercenter.ap_
android_custom_package=com.ralsadex.usercenter
PROPS
