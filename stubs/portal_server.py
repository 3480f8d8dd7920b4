#!/usr/bin/env python3
# Stand-in for the device-activation portal (a licence server: api/sync, api/upload) and for the
# update host (api/update); the app's PORTAL_URL and UPDATE_URL can both point here. It never
# activates a device: is_activated is always false. Python 3 standard library only.
import json
from urllib.parse import parse_qs, urlparse
from stub_http import JsonHandler, serve

DATA = {}


class Handler(JsonHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path == "/api/sync":
            mac = parse_qs(url.query).get("mac", [""])[0]
            return self.send_json(200, {"is_blocked": mac in DATA["blocked_macs"], "is_activated": False,
                                        "playlists": DATA["playlists"].get(mac, [])})
        if url.path == "/api/update":
            return self.send_json(200, DATA["update"])
        self.send_json(404, {"error": "not found"})

    def do_POST(self):
        if urlparse(self.path).path != "/api/upload":
            return self.send_json(404, {"error": "not found"})
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"null")
            DATA["playlists"][body["device_mac"]] = body["playlists"]
        except (ValueError, KeyError, TypeError):
            return self.send_json(400, {"status": "error"})
        self.send_json(200, {"status": "ok"})


def main():
    serve("Activation portal and update host stand-in", 8090, "portal_data.json", DATA, Handler)


if __name__ == "__main__":
    main()
