#!/usr/bin/env bash
# Full build + tests on a clean Debian bookworm machine (Java 17, Maven 3.8.7, no Android SDK).
# Extra Maven arguments are passed on, e.g. `bash build/build-and-test.sh -Dtest=StartApp` for the start.
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
bash "$ROOT/build/prepare-android-libs.sh"
cd "$ROOT" && mvn -B ${MVN_ARGS:-} test "$@"
