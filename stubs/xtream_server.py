#!/usr/bin/env python3
# Stand-in for an Xtream-style playlist server (GET /player_api.php), the server a user's
# playlist profile points at. Serves login, categories, streams, VOD/series info and short EPG
# from xtream_data.json. Python 3 standard library only.
import base64
import time
from urllib.parse import parse_qs, urlparse
from stub_http import JsonHandler, serve

DATA = {}
LISTS = {
    "get_live_categories": "live_categories",
    "get_vod_categories": "vod_categories",
    "get_series_categories": "series_categories",
    "get_live_streams": "live_streams",
    "get_vod_streams": "vod_streams",
    "get_series": "series",
}


def b64(text):
    return base64.b64encode(text.encode("utf-8")).decode("ascii")


def login_body(acc, port):
    user_info = dict(acc, auth=1, message="", active_cons="0", created_at="1735689600",
                     allowed_output_formats=["m3u8", "ts"])
    server_info = {"url": "127.0.0.1", "port": str(port), "https_port": "", "server_protocol": "http",
                   "rtmp_port": "", "timezone": "UTC", "timestamp_now": int(time.time()),
                   "time_now": time.strftime("%Y-%m-%d %H:%M:%S", time.gmtime())}
    return {"user_info": user_info, "server_info": server_info}


def vod_info(vod_id):
    movie = next((m for m in DATA["vod_streams"] if str(m["stream_id"]) == vod_id), None)
    if movie is None or vod_id not in DATA["vod_info"]:
        return {"info": [], "movie_data": []}
    info = dict(DATA["vod_info"][vod_id], name=movie["name"], movie_image=movie["stream_icon"])
    data = {k: movie[k] for k in ("stream_id", "name", "added", "category_id", "container_extension",
                                  "custom_sid", "direct_source")}
    return {"info": info, "movie_data": data}


def series_info(series_id):
    entry = DATA["series_info"].get(series_id)
    if entry is None:
        return {"seasons": [], "info": [], "episodes": []}
    seasons = [{"season_number": int(s), "name": "Season " + s, "episode_count": len(eps),
                "cover": entry["info"]["cover"]} for s, eps in entry["episodes"].items()]
    return {"seasons": seasons, "info": entry["info"], "episodes": entry["episodes"]}


def short_epg(stream_id):
    return {"epg_listings": [dict(e, title=b64(e["title"]), description=b64(e["description"]))
                             for e in DATA["epg"].get(stream_id, [])]}


class Handler(JsonHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path != "/player_api.php":
            return self.send_json(404, {"error": "not found"})
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        acc = next((a for a in DATA["accounts"]
                    if a["username"] == q.get("username") and a["password"] == q.get("password")), None)
        if acc is None:
            # Such servers answer bad credentials with HTTP 200 and auth 0.
            return self.send_json(200, {"user_info": {"auth": 0}})
        action = q.get("action")
        if not action:
            return self.send_json(200, login_body(acc, self.server.server_port))
        if acc["status"] not in ("Active", "Trial"):
            return self.send_json(200, [])
        if action in LISTS:
            items = DATA[LISTS[action]]
            if q.get("category_id") and action.endswith(("streams", "series")):
                items = [i for i in items if i["category_id"] == q["category_id"]]
            return self.send_json(200, items)
        if action == "get_vod_info":
            return self.send_json(200, vod_info(q.get("vod_id", "")))
        if action == "get_series_info":
            return self.send_json(200, series_info(q.get("series_id", "")))
        if action == "get_short_epg":
            return self.send_json(200, short_epg(q.get("stream_id", "")))
        return self.send_json(200, [])


def main():
    serve("Xtream-style playlist server stand-in", 8080, "xtream_data.json", DATA, Handler)


if __name__ == "__main__":
    main()
