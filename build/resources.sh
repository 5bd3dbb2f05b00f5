#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes.jar on the class path and
# makes R classes and the resource package with Debian's aapt from src/main/res and the AARs' res.
set -eu
cd "$(dirname "$0")/.."
t=${1:-target}
mkdir -p $t/classes $t/test-aar-classes $t/test-classes/com/android/tools $t/generated-sources/r
extra=() res=()
# Maven copies the AARs to target/aars and target/test-aars; each is unpacked beside itself.
for a in $t/aars/*.aar $t/test-aars/*.aar; do
  [ -f "$a" ] || continue
  [ -d "${a%.aar}" ] || unzip -o -q "$a" -d "${a%.aar}"
done
for d in $t/aars/*/; do
  [ -f "$d/classes.jar" ] && unzip -o -q "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  for j in "$d"libs/*.jar; do [ -f "$j" ] && unzip -o -q "$j" -d $t/classes -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # These androidx 1.0 AARs repeat the support library 28's resources under the same names, in
    # formats that clash with it: their res is left out, and their R is made from the support library's.
    case "$(basename "$d")" in
      androidx.appcompat.*|androidx.coordinatorlayout.*|androidx.core.*|androidx.recyclerview.*) ;;
      *) res+=(-S "$d/res") ;;
    esac
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
for d in $t/test-aars/*/; do
  [ -f "$d/classes.jar" ] && unzip -o -q "$d/classes.jar" -d $t/test-aar-classes -x 'META-INF/*'
done
# R packages that the app's own files import, beside the manifest's.
extra+=(com.melvenix.app com.edmodo.cropper com.galvonex.accessibilitysdk com.galvonex.common.ui
        com.galvonex.appcenter com.xinlan.imageeditlibrary com.zennoria.meeting.call
        com.zennoria.meeting.app)
# The signature SDK's dialogs (com.almetix.apprevision) read their resources through their own R.
extra+=(com.almetix.apprevision)
# The light-app screen reads the app's name through the app library's R (com.melvenix.lib).
extra+=(com.melvenix.lib)
pkgs=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  -F $t/resources.ap_ --extra-packages "$pkgs"
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(cd $t && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.melvenix.client
PROPS
# The Kotlin files that compile: each one listed in build/kotlin-sources.txt, copied for the Kotlin step.
rm -rf $t/kotlin-src && mkdir -p $t/kotlin-src
grep -v '^#' build/kotlin-sources.txt | while read -r f; do
  if [ -n "$f" ]; then mkdir -p "$t/kotlin-src/$(dirname "$f")"; cp "src/main/java/$f" "$t/kotlin-src/$f"; fi
done
