#!/usr/bin/env bash
# Self-signed certificate for the test HTTPS stand-in server: server key store +
# trust store (PKCS12, password "changeit"). Regenerated only when missing.
set -euo pipefail
OUT=$1/test-tls; mkdir -p "$OUT"
[ -f "$OUT/truststore.p12" ] && exit 0
rm -f "$OUT"/*
KT=keytool; [ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/keytool" ] && KT=$JAVA_HOME/bin/keytool
$KT -genkeypair -keystore "$OUT/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit \
    -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=test stand-in" \
    -ext "SAN=dns:api.example,dns:servers.example,dns:api.ipify.org,dns:localhost,ip:127.0.0.1" >/dev/null 2>&1
$KT -exportcert -keystore "$OUT/server.p12" -storepass changeit -alias server -file "$OUT/server.crt" >/dev/null 2>&1
$KT -importcert -noprompt -keystore "$OUT/truststore.p12" -storetype PKCS12 -storepass changeit \
    -alias server -file "$OUT/server.crt" >/dev/null 2>&1
echo "test-tls: $OUT"
