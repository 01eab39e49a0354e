#!/bin/bash
# Builds the project and runs every test against a fresh database hire_test made from the schema.
set -euo pipefail
cd "$(dirname "$0")"
psql -h 127.0.0.1 -U postgres -q -c "drop database if exists hire_test" -c "create database hire_test" postgres
psql -h 127.0.0.1 -U postgres -q -v ON_ERROR_STOP=1 -d hire_test -f src/main/resources/schema.sql
# the docket repository share (Debian's samba, stubs/samba/smb.conf) on 127.0.0.1:1445
# (restarted, so a share left from another checkout does not answer for this one)
pkill -f "smbd -D -s .*stubs/samba/smb.conf" || true
for i in $(seq 20); do (: </dev/tcp/127.0.0.1/1445) 2>/dev/null || break; sleep 0.5; done
mkdir -p -m 777 /tmp/samba/repo && smbd -D -s "$PWD/stubs/samba/smb.conf"
for i in $(seq 20); do (: </dev/tcp/127.0.0.1/1445) 2>/dev/null && break; sleep 0.5; done
if [ -z "${DISPLAY:-}" ] && command -v xvfb-run >/dev/null; then
  exec xvfb-run -a mvn -B -ntp test "$@"
fi
exec mvn -B -ntp test "$@"
