#!/usr/bin/env bash
# Starts the app under Robolectric with the stand-in server and plays the phone: leading -Dname=value settings go to
# the app's process and the stand-in server, then one action per argument (tap:ID_OR_TEXT, type:ID=TEXT,
# hold:ID=SECONDS, back, wait:SECONDS, grant, deny, file:PATH, restart, open:CLASS). Screenshots go to target/screens.
set -euo pipefail
cd "$(dirname "$0")/.."
settings=()
while [ $# -gt 0 ] && [[ $1 == -D* ]]; do
  settings+=("$1")
  shift
done
mkdir -p target
printf '%s\n' "$@" > target/actions.txt
exec mvn -q -B test "${settings[@]}" -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false -Dapp.actions=target/actions.txt
