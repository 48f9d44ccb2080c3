#!/bin/bash
# Starts the XMPP server the app's message service talks to: Debian's prosody
# (apt-get install prosody), with the virtual host openfire.example, its conference component,
# an account per seed user (the user id as name, the app password) and STARTTLS with a
# certificate made here (openfire.example.crt, trusted by the tests through truststore.p12).
# Everything is made under target/xmpp; the port it listens on (127.0.0.1 only) is written to
# target/xmpp/port. Runs in the background unless given -F; does nothing if it is running already.
#   stubs/xmpp/start.sh [-F]        stop: kill "$(cat target/xmpp/prosody.pid)"
set -e
cd "$(dirname "$0")/../.."
SRC=$PWD/stubs/xmpp
DIR=$PWD/target/xmpp
if [ -f "$DIR/prosody.pid" ] && kill -0 "$(cat "$DIR/prosody.pid")" 2>/dev/null; then
  echo "prosody is running on port $(cat "$DIR/port")"
  exit 0
fi
rm -rf "$DIR"
mkdir -p "$DIR/data"

# A free port: the first one from a random start that nothing on 127.0.0.1 answers.
PORT=${XMPP_PORT:-}
if [ -z "$PORT" ]; then
  PORT=$((20000 + RANDOM % 20000))
  while (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; do PORT=$((PORT + 1)); done
fi

openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=openfire.example" \
  -addext "subjectAltName=DNS:openfire.example,DNS:conference.openfire.example" \
  -keyout "$DIR/openfire.example.key" -out "$DIR/openfire.example.crt" 2>/dev/null
keytool -importcert -noprompt -alias openfire.example -file "$DIR/openfire.example.crt" \
  -keystore "$DIR/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null 2>&1

sed -e "s|@DIR@|$DIR|g" -e "s|@PORT@|$PORT|g" "$SRC/prosody.cfg.lua" > "$DIR/prosody.cfg.lua"

# One account per row of the seed files' users tables.
lua5.4 - "$PWD"/stubs/server/seed/*.json <<'LUA' | while read -r id password; do
package.path = "/usr/lib/prosody/?.lua;" .. package.path
package.cpath = "/usr/lib/prosody/?.so;" .. package.cpath
local json = require "util.json"
for _, name in ipairs(arg) do
  local file = io.open(name)
  local seed = json.decode(file:read("a"))
  file:close()
  for _, user in ipairs(seed.users or {}) do
    print(string.format("%d %s", math.floor(user.userId), user.password))
  end
end
LUA
  prosodyctl --config "$DIR/prosody.cfg.lua" register "$id" openfire.example "$password"
done

echo "$PORT" > "$DIR/port"
if [ "$1" = "-F" ]; then
  exec prosody --config "$DIR/prosody.cfg.lua" -F
fi
prosody --config "$DIR/prosody.cfg.lua" -D
for i in $(seq 50); do
  (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null && { echo "prosody is running on port $PORT"; exit 0; }
  sleep 0.1
done
echo "prosody did not start, see $DIR/prosody.log" >&2
exit 1
