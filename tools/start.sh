#!/usr/bin/env bash
# Starts the app on the phone stand-in (stubs/device) under Robolectric, with the backend stand-in (stubs/server).
# Usage: tools/start.sh [deep link] < commands      (see stubs/device/com/zallavia/device/Phone.java for the commands)
# Set PHONE_NO_BUILD=1 to skip the build when nothing changed.
set -euo pipefail
cd "$(dirname "$0")/.."
if [ -z "${PHONE_NO_BUILD:-}" ]; then
  mvn -B -q -o test-compile >target-build.log 2>&1 || mvn -B -q test-compile >target-build.log 2>&1 || { tail -40 target-build.log; exit 1; }
  rm -f target-build.log
  mvn -B -q -o dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-cp.txt >/dev/null
fi
SERVER_PID=
if [ -f stubs/server/server.py ]; then
  python3 stubs/server/server.py --port "${SERVER_PORT:-8765}" >target/server.log 2>&1 &
  SERVER_PID=$!
  trap 'kill $SERVER_PID 2>/dev/null || true' EXIT
fi
java -Xmx4g -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=stderr -Dphone.screens=target/screens \
  -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" com.zallavia.device.Phone "$@"
