#!/usr/bin/env bash
# Build step (exec-maven-plugin, generate-sources): AAR classes onto the classpath, aapt over the
# app's and the libraries' resources, the committed R.java ids pinned and checked, and Robolectric's
# test_config.properties.
set -eu
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools"

# Each AAR once: its classes into target/classes, its res made readable for Debian's aapt.
res_args=()
packages=()
for aar in "$t"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qqo "$jar" -d "$t/classes" -x 'META-INF/MANIFEST.MF' 'module-info.class' || [ $? -eq 11 ]
    done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -E -i \
        -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
        -e '/<attr name="android:lStar" *\/>/d' -e 's/ android:lStar="[^"]*"//g'
    fi
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# The app's res with public.xml and ids.xml pinning every written resource to its committed id.
rm -rf "$t/app-res" && cp -a "$base/src/main/res" "$t/app-res"
python3 "$base/build/pin_ids.py" "$base/src/main/java/com/example/snplayers/R.java" "$t/app-res"

gen="$t/generated-sources/aapt"
rm -rf "$gen" && mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$base/src/main/AndroidManifest.xml" -S "$t/app-res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$gen" -F "$t/resources.ap_"

# The committed R.java is compiled; aapt's own must agree with it on every pinned id.
python3 "$base/build/pin_ids.py" --check "$base/src/main/java/com/example/snplayers/R.java" \
  "$gen/com/example/snplayers/R.java" "$t/app-res"
rm "$gen/com/example/snplayers/R.java"

assets="$base/src/main/assets"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_custom_package=com.example.snplayers
EOF
