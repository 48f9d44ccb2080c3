-- Prosody configuration for the app's XMPP server (stand-in for its Openfire): the virtual host
-- openfire.example and its conference component, STARTTLS required. start.sh fills in @DIR@ (the
-- run folder target/xmpp) and @PORT@ (a free local port).
run_as_root = true
pidfile = "@DIR@/prosody.pid"
data_path = "@DIR@/data"
log = { info = "@DIR@/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { @PORT@ }
modules_enabled = { "roster", "saslauth", "tls", "disco", "ping", "posix", "admin_shell" }
modules_disabled = { "s2s", "http", "bosh", "websocket" }
admin_socket = "@DIR@/admin.sock"
authentication = "internal_hashed"
c2s_require_encryption = true
allow_registration = false
certificates = "@DIR@"

VirtualHost "openfire.example"

-- Rooms come into being when the first member joins, unlocked and without password (the app
-- never configures a room; the room id it sends as password is then ignored).
Component "conference.openfire.example" "muc"
	muc_room_locking = false
	muc_room_default_public = true
