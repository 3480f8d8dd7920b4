# Shared by the stand-ins of this folder: a JSON answer, and serving a handler on 127.0.0.1 with
# the data file named on the command line. Python 3 standard library only.
import argparse
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer


class JsonHandler(BaseHTTPRequestHandler):
    def send_json(self, code, body):
        raw = json.dumps(body).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)


def serve(description, port, data_file, data, handler):
    parser = argparse.ArgumentParser(description=description)
    parser.add_argument("--port", type=int, default=port)
    parser.add_argument("--data", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), data_file))
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        data.update(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), handler)
    print("listening on http://127.0.0.1:%d/" % server.server_port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
