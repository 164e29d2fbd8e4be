#!/bin/bash
# Builds the native DiscoveryEngine library and the asset database from the engine's sources.
# $1: the JDK home whose JNI headers to use.
set -e
T=target
J=${1:-$(dirname $(dirname $(readlink -f $(which javac))))}
mkdir -p $T/native $T/assets
gcc -shared -fPIC -O2 -Wall -I"$J/include" -I"$J/include/linux" -o $T/native/libDiscoveryEngine.so src/main/c/*.c -lsqlite3 -lm
rm -f $T/assets/DiscoveryDB.db
sqlite3 -bail $T/assets/DiscoveryDB.db < src/main/sql/DiscoveryDB.sql
