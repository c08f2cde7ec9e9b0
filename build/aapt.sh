#!/usr/bin/env bash
# Compile app res together with the res/ of all AARs (extracted by prepare-android-libs.sh) with aapt v1.
# Outputs: target/generated-sources/r/**/R.java  (app + library R classes)
#          target/resources.ap_                  (resource apk for Robolectric)
#          target/generated-test-resources/robolectric/com/android/tools/test_config.properties
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
LIBS="$ROOT/.android-libs/main"
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PACKAGE=${APP_PACKAGE:-com.soldevex.odvpn}
T="$ROOT/target"
[ -f "$LIBS/res-dirs.txt" ] || { echo "run build/prepare-android-libs.sh first" >&2; exit 1; }
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r" "$T/generated-test-resources/robolectric/com/android/tools"
args=(-S "$ROOT/src/main/res")
while read -r d; do args+=(-S "$d"); done < "$LIBS/res-dirs.txt"
# R classes for every library package with resources (library code loads e.g. androidx.coordinatorlayout.R at
# run time), plus androidx.media (app code uses androidx.media.R) and any EXTRA_R_PACKAGES (colon-separated).
extra=$( (cat "$LIBS/packages.txt"; echo androidx.media; echo soldevex.od; echo "${EXTRA_R_PACKAGES:-}" | tr ':' '\n') \
         | grep -v '^$' | grep -vx "$APP_PACKAGE" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" -I "$FRAMEWORK" -A "$ROOT/src/main/assets" \
  "${args[@]}" \
  -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.ap_"
cat > "$T/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=$APP_PACKAGE
PROPS
