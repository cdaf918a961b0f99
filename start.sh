#!/usr/bin/env bash
# Starts the QuaveRa IDE from the runtime that the Maven build assembles, on the display in
# $DISPLAY. Usage: ./start.sh [workspace folder]   (default: ~/quavera-workspace)
set -eu
runtime=$(cd "$(dirname "$0")" && pwd)/com.quavera.ide/target/runtime
workspace=$(realpath -m "${1:-$HOME/quavera-workspace}")
exec java -jar "$runtime"/plugins/org.eclipse.equinox.launcher-*.jar -configuration "$runtime/config" \
	-data "$workspace" -nosplash -consoleLog
