#!/usr/bin/env python3
# Stand-in for the device-activation portal (a licence server: api/sync, api/upload) and for the
# update host (api/update); the app's PORTAL_URL and UPDATE_URL can both point here. It never
# activates a device: is_activated is always false. Python 3 standard library only.
import argparse
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = {}


class Handler(BaseHTTPRequestHandler):
    def send_json(self, code, body):
        raw = json.dumps(body).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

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
    here = os.path.dirname(os.path.abspath(__file__))
    parser = argparse.ArgumentParser(description="Activation portal and update host stand-in")
    parser.add_argument("--port", type=int, default=8090)
    parser.add_argument("--data", default=os.path.join(here, "portal_data.json"))
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        DATA.update(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("listening on http://127.0.0.1:%d/" % server.server_port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
