#!/usr/bin/env bash
# Starts the app under Robolectric (its host) with the stand-ins of stubs/ and prints its screen.
# bash start.sh [Activity] [KEY=VALUE intent extra ...] [pref.KEY=VALUE app_prefs ...]
#   [tap:ID | tap:ID#N | longtap:ID | longtap:ID#N | type:ID=TEXT | key:NAME ...]   (README)
set -eu
cd "$(dirname "$0")"
python3 stubs/xtream_server.py --port 8080 >/dev/null 2>&1 & xtream=$!
python3 stubs/portal_server.py --port 8090 >/dev/null 2>&1 & portal=$!
trap 'kill $xtream $portal 2>/dev/null' EXIT
sleep 1
mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dsnplayers.prefs="PORTAL_URL=http://127.0.0.1:8090/ UPDATE_URL=http://127.0.0.1:8090/" \
  -Dsnplayers.start="$*" 2>&1 | grep -v -e '^\[' -e $'^\e' -e '^WARNING' -e '^pinned ids' -e '^Invalid ID'
