#!/bin/bash
# Links the app's resources with those of its AARs: R classes into target/generated-sources/r, the resource APK for Robolectric,
# and the AARs' classes into target/classes.
set -e
framework=$1
mkdir -p target/generated-sources/r target/classes
res=(-S src/main/res) pkgs=()
for aar in target/aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes 
  if [ -d "$dir/res" ]; then
    # aapt 1 knows ids declared as <item type="id">, not as <id>
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$dir/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
pkgs+=(com.altarel.cll_lib_sharelogin)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml -A src/main/assets "${res[@]}" \
  -I "$framework" -F target/resources.ap_ ${extra:+--extra-packages "$extra"}
