#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after dependency:list has written
# target/aars.txt (each resolved AAR as group:artifact:aar:version:scope:/path/to/file.aar).
#  1. unzips each AAR and puts the classes of its classes.jar (and libs/*.jar) into target/classes,
#     or target/test-classes for test-scope AARs, so javac, kotlinc and surefire see them
#     (Maven itself puts no AAR on a class path);
#  2. runs aapt over src/main/res plus every non-test AAR's res/ (after AarResFix.java has turned
#     duplicate attr definitions into references), giving R.java for the app and one for each AAR
#     package in target/generated-sources/r, and the compiled resources target/app.ap_ (with
#     src/main/assets, where there is one);
#  3. tells Robolectric where that apk is (com/android/tools/test_config.properties).
# Needs the Debian packages aapt, android-framework-res and unzip.
set -euo pipefail
APP_PKG=$1
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

dirs=() outs=() res=() pkgs=()
while IFS= read -r line; do
  line=${line#"${line%%[![:space:]]*}"}                 # trim leading blanks
  [[ $line == *:aar:* ]] || continue
  IFS=: read -r -a f <<<"$line"
  path=${f[-1]} scope=${f[-2]}
  d=$T/aar/${#dirs[@]}-${f[1]}
  unzip -qo "$path" -d "$d"
  dirs+=("$d")
  if [ "$scope" = test ]; then outs+=("$T/test-classes"); continue; fi
  outs+=("$T/classes")
  [ -d "$d/res" ] && res+=("$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && [[ " ${pkgs[*]} " != *" $p "* ]] && pkgs+=("$p")
done < "$T/aars.txt"

# Last listed first, so that where two AARs hold the same class the one Maven lists first wins, as
# on a class path (support-compat 28 and androidx.core both hold android.support.v4.os.ResultReceiver,
# com.android.support:versionedparcelable holds androidx.versionedparcelable).
for ((i = ${#dirs[@]} - 1; i >= 0; i--)); do
  for j in "${dirs[i]}"/classes.jar "${dirs[i]}"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "${outs[i]}"; fi
  done
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

app_res=(); [ -d src/main/res ] && app_res=(src/main/res)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
java build/AarResFix.java "${app_res[@]:-none}" "${res[@]}"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml ${assets[@]+"${assets[@]}"} \
  $(printf -- '-S %s ' "${app_res[@]}" "${res[@]}") -I "$FW" -J "$T/generated-sources/r" -F "$T/app.ap_"

# Each AAR package gets an R whose nested classes extend the app's: the same ids, as aapt's
# --extra-packages would give, but a few lines each instead of a 2 MB copy (the JVM and javac
# find R$id.x through the superclass).
appR=$T/generated-sources/r/${APP_PKG//.//}/R.java
# aapt 1 has no res/navigation: the graphs live in res/xml, and R.navigation gets R.xml's ids
nav=$(awk '/public static final class xml \{/{f=1;next} f&&/^    \}/{f=0} f' "$appR")
if [ -n "$nav" ]; then
  { sed '$d' "$appR"; echo "    public static final class navigation {"; echo "$nav"; echo "    }"; echo "}"; } > "$appR.tmp"
  mv "$appR.tmp" "$appR"
fi
sed -i 's/public static final class/public static class/' "$appR"
types=$(sed -n 's/^    public static class \([a-z_]*\) {/\1/p' "$appR")
for p in "${pkgs[@]}"; do
  f=$T/generated-sources/r/${p//.//}/R.java
  mkdir -p "${f%/*}"
  { echo "package $p; public final class R {"
    for t in $types; do echo "  public static class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$f"
done

# Robolectric (binary resources, its default) reads resources and manifest from this apk
echo "android_resource_apk=$PWD/$T/app.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
