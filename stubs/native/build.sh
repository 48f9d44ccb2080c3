#!/bin/bash
# Builds the stand-in for the vendor's libappmain.so (appmain.c) into target/native/libappmain.so,
# for the JVM that runs the tests (-Djava.library.path=target/native).
set -e
ROOT="$(cd "$(dirname "$0")/../.." && pwd)"
JDK="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}"
mkdir -p "$ROOT/target/native"
gcc -shared -fPIC -O2 -std=c99 -Wall \
    -I"$JDK/include" -I"$JDK/include/linux" \
    -o "$ROOT/target/native/libappmain.so" "$ROOT/stubs/native/appmain.c"
