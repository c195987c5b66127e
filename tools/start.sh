#!/usr/bin/env bash
# Starts the app on the phone stand-in (stubs/device) under Robolectric; the phone starts the backend stand-in (stubs/server).
# Usage: tools/start.sh [deep link] < commands      (see stubs/device/com/zallavia/device/Phone.java for the commands)
# Set PHONE_NO_BUILD=1 to skip the build when nothing changed.
set -euo pipefail
cd "$(dirname "$0")/.."
if [ -z "${PHONE_NO_BUILD:-}" ]; then
  mvn -B -q -o test-compile >/tmp/start-build.log 2>&1 || mvn -B -q test-compile >/tmp/start-build.log 2>&1 || { tail -40 /tmp/start-build.log; exit 1; }
  mvn -B -q -o dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-cp.txt >/dev/null
fi
java -Xmx4g -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=stderr -Dphone.screens=target/screens \
  -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" com.zallavia.device.Phone "$@"
