#!/usr/bin/env bash
# Starts the app on the phone stand-in (stubs/device) under Robolectric; the phone starts the backend stand-in (stubs/server).
# Usage: tools/start.sh [deep link] < commands      (see stubs/device/com/zallavia/device/Phone.java for the commands)
# Set PHONE_NO_BUILD=1 to skip the build when nothing changed.
set -euo pipefail
cd "$(dirname "$0")/.."
if [ -z "${PHONE_NO_BUILD:-}" ]; then
  mvn -B -q -o test-compile </dev/null >/tmp/start-build.log 2>&1 || mvn -B -q test-compile </dev/null >/tmp/start-build.log 2>&1 || { tail -40 /tmp/start-build.log; exit 1; }
  mvn -B -q -o dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-cp.txt </dev/null >/dev/null
fi
# PHONE_LOG=1 also prints the app's log (logcat)
LOG=; [ -n "${PHONE_LOG:-}" ] && LOG=-Drobolectric.logging=stdout
java -Xmx4g -Drobolectric.usePreinstrumentedJars=false $LOG -Dphone.screens=target/screens \
  -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" com.zallavia.device.Phone "$@"
