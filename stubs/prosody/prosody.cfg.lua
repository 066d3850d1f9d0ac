-- Stand-in for the app's chat server: Debian's prosody on loopback, started by start.sh
-- (which sets the environment read below). One virtual host, the app's XMPP domain
-- (ServerConfig.XMPP_DOMAIN); accounts are created by in-band registration from loopback only
-- (stubs/java/appserver/ChatAccounts.java); plain auth without TLS, on loopback only.

local dir = ENV_PROSODY_DIR

run_as_root = true
data_path = dir .. "/data"
certificates = dir
log = { info = dir .. "/prosody.log" }

interfaces = { "127.0.0.1" }
c2s_ports = { tonumber(ENV_PROSODY_C2S_PORT or "5222") }

modules_enabled = {
    "disco"; "roster"; "saslauth"; "ping"; "register"; "smacks"; "carbons"; "posix";
}
modules_disabled = { "s2s"; "s2s_auth_certs" }

authentication = "internal_plain"
storage = "internal"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true

allow_registration = true
registration_whitelist = { "127.0.0.1" }
whitelist_registration_only = true
min_seconds_between_registrations = 0

VirtualHost (ENV_PROSODY_DOMAIN or "app-server.example")
