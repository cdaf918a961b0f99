#!/usr/bin/env bash
# Writes OUT_DIR/config.ini for an Equinox runtime made of the bundle jars in the given folders,
# starting the application APP_ID.
# Usage: config-ini.sh OUT_DIR APP_ID JAR_DIR...
set -eu
out=$1 app=$2
shift 2
bundles=() framework=
for dir in "$@"; do
  for jar in "$(cd "$dir" && pwd)"/*.jar; do
    case "${jar##*/}" in
      org.eclipse.osgi-[0-9]*) framework=$jar ;;
      org.eclipse.equinox.launcher-*) ;;
      org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) bundles+=("reference:file:$jar@2:start") ;;
      org.eclipse.core.runtime-*) bundles+=("reference:file:$jar@4:start") ;;
      *) bundles+=("reference:file:$jar") ;;
    esac
  done
done
mkdir -p "$out"
cat > "$out/config.ini" <<INI
osgi.framework=file:$framework
osgi.bundles=$(IFS=,; echo "${bundles[*]}")
osgi.bundles.defaultStartLevel=4
osgi.clean=true
eclipse.application=$app
INI
