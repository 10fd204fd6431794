#!/usr/bin/env bash
# A self-signed certificate for the app's fixed host names, for the replacement server (stubs/backend).
#   usage: test-tls.sh <out dir> <hosts file>
# The names are those the hosts file maps (stubs/hosts, also the test JVM's -Djdk.net.hosts.file).
# out: <out>/server.p12 (key + certificate, SubjectAlternativeNames = the names and 127.0.0.1)
#      <out>/truststore.p12 (the certificate alone: the test JVM's javax.net.ssl.trustStore)
# Password of both: changeit. Made again when the hosts file is newer than the key store.
set -euo pipefail
out=$1; hosts=$2
[ -f "$out/server.p12" ] && [ -f "$out/truststore.p12" ] && [ "$out/server.p12" -nt "$hosts" ] && exit 0
names=$(sed 's/#.*//' "$hosts" | awk '{for (i = 2; i <= NF; i++) print $i}' | sort -u)
kt=keytool; [ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/keytool" ] && kt=$JAVA_HOME/bin/keytool
mkdir -p "$out"; rm -f "$out"/*.p12 "$out"/*.pem
san=$(printf 'dns:%s,' $names)ip:127.0.0.1
"$kt" -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=$(echo "$names" | head -1)" \
  -ext "san=$san" -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit -noprompt 2>/dev/null
"$kt" -exportcert -alias server -keystore "$out/server.p12" -storepass changeit -rfc -file "$out/server.pem" 2>/dev/null
"$kt" -importcert -alias server -file "$out/server.pem" -keystore "$out/truststore.p12" -storetype PKCS12 \
  -storepass changeit -noprompt 2>/dev/null
