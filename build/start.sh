#!/usr/bin/env bash
# Starts the app under Robolectric with the stand-in server and plays the phone: one action per argument
# (tap:ID_OR_TEXT, type:ID=TEXT, back, wait:SECONDS, grant, deny, file:PATH). Screenshots go to target/screens.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
printf '%s\n' "$@" > target/actions.txt
exec mvn -q -B test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false -Dapp.actions=target/actions.txt
