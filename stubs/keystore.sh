#!/bin/bash
# Makes stubs/keystore.p12 (not committed): the key and certificate of the HTTPS and SMTPS stand-ins
# (mentor directory, metrics upload, mail hosts), which the test JVM also uses as its trust store. Password: changeit.
set -e
K="$(dirname "$0")/keystore.p12"
[ -f "$K" ] && exit 0
keytool -genkeypair -keystore "$K" -storetype PKCS12 -storepass changeit -keypass changeit -alias stubs \
  -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.mentor-service.example \
  -ext SAN=dns:www.mentor-service.example,dns:www.uploads.example,dns:secure.emailsrvr.com,dns:a2ss33.a2hosting.com,dns:localhost,ip:127.0.0.1
