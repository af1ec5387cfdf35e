#!/bin/sh
# Starts the app-server stand-in (stubs/server) on 127.0.0.1, port $1 (default 18080 = the app's shipped base URL).
cd "$(dirname "$0")/../.." || exit 1
gson=$(find ~/.m2/repository/com/google/code/gson/gson -name 'gson-2*.jar' | sort -V | tail -1)
mkdir -p target/stub-server
javac -d target/stub-server -cp "$gson" stubs/server/java/appserver/*.java && exec java -cp "target/stub-server:$gson" appserver.AppServer "$@"
