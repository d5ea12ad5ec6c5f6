#!/usr/bin/env bash
# Makes the backend stand-in's certificate for the app's https host names, once per build folder.
# The one keystore serves the stand-in and, as the JVM's trust store, the app.
set -e
ks="$1/backend.jks"
[ -f "$ks" ] && exit 0
mkdir -p "$1"
san=$(grep -o '^127.0.0.1 .*' "$(dirname "$0")/../hosts" | cut -d' ' -f2- | tr ' ' '\n' | sed 's/^/dns:/' | paste -sd,)
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend \
  -ext "SAN=$san" -storetype JKS -keystore "$ks" -storepass changeit -keypass changeit
keytool -exportcert -alias backend -keystore "$ks" -storepass changeit -file "$1/backend.cer"
keytool -importcert -noprompt -alias trusted -file "$1/backend.cer" -keystore "$ks" -storepass changeit
