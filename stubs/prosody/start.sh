#!/usr/bin/env bash
# Starts the chat stand-in: Debian's prosody (apt-get install prosody) on 127.0.0.1 with
# prosody.cfg.lua, in the background. Data, pid and log go to $PROSODY_DIR (default target/prosody
# of the project). Port: $PROSODY_C2S_PORT (default 5222); domain: $PROSODY_DOMAIN (default the
# app's XMPP domain). Waits until the port answers. `start.sh stop` stops it.
set -eu
here="$(cd "$(dirname "$0")" && pwd)"
export PROSODY_DIR="${PROSODY_DIR:-$here/../../target/prosody}"
export PROSODY_C2S_PORT="${PROSODY_C2S_PORT:-5222}"
mkdir -p "$PROSODY_DIR/data"
PROSODY_DIR="$(cd "$PROSODY_DIR" && pwd)"
pidfile="$PROSODY_DIR/prosody.pid"
if [ "${1:-}" = stop ]; then
    [ -f "$pidfile" ] && kill "$(cat "$pidfile")" 2>/dev/null || true
    rm -f "$pidfile"
    exit 0
fi
if [ -f "$pidfile" ] && kill -0 "$(cat "$pidfile")" 2>/dev/null; then
    exit 0
fi
prosody -F --config "$here/prosody.cfg.lua" >"$PROSODY_DIR/stdout.log" 2>&1 &
echo $! >"$pidfile"
for _ in $(seq 1 100); do
    if (exec 3<>"/dev/tcp/127.0.0.1/$PROSODY_C2S_PORT") 2>/dev/null; then
        exit 0
    fi
    kill -0 "$(cat "$pidfile")" 2>/dev/null || break
    sleep 0.1
done
echo "prosody did not start, see $PROSODY_DIR" >&2
cat "$PROSODY_DIR/stdout.log" "$PROSODY_DIR/prosody.log" >&2 2>/dev/null || true
exit 1
