#!/usr/bin/env bash
# Starts the server stand-in, runs the app from its launcher in Robolectric (src/test/.../AppRun)
# signed in as the given mobile number, prints the main screen, then stops the server.
set -u
cd "$(dirname "$0")/.."
python3 stubs/server/server.py 8085 &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -q -B test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false -Dmobile="${1:-9876543210}" -Dyoo.api=http://127.0.0.1:8085/
