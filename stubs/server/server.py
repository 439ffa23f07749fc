#!/usr/bin/env python3
"""Stand-in for the app's backend, which cannot be had here.

Speaks what the app sends and reads (see extra/Keys.java and extra/ApiUrl.java): form-encoded
POSTs, JSON replies, and plain text for the wallet and refer amounts. Offers, hot offers, wallet
credits and recharges come from data.json beside this file; users, clicks, uploads, credits and
referrals are kept in memory while it runs.

    python3 stubs/server/server.py [port]      (default 8085, on 127.0.0.1)

GET /postback?mobile=..&offer_id=.. stands in for the offer network reporting an install; the app
never calls it.
"""
import base64
import binascii
import hashlib
import json
import os
import random
import string
import struct
import sys
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

APIKEY = "yoo-android"
DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")))
OFFERS = {o["id"]: o for o in DATA["offers"]}

lock = threading.Lock()
users = {}      # mobile -> user fields
clicks = {}     # (mobile, offer id) -> {"started", "reported", "credited"}
uploads = []    # (mobile, offer id, image bytes)
credits = []    # (mobile, amount, reason, time)


def expected_key(mobile):
    return hashlib.sha256((APIKEY + mobile).encode("utf-8")).hexdigest()


def user_for(mobile):
    """A new mobile becomes a user with an id, a five-character refer code and a creation time."""
    if mobile not in users:
        codes = {u["refer_code"] for u in users.values()}
        code = None
        while code is None or code in codes:
            code = "".join(random.choice(string.ascii_uppercase + string.digits) for _ in range(5))
        users[mobile] = {"id": str(len(users) + 1), "mobile": mobile, "refer_code": code,
                         "created_at": str(int(time.time())), "name": "", "age": "", "gender": "",
                         "state": "", "city": "", "referred_by": None, "referred_at": None}
        if mobile in DATA["wallet_credits"]:
            credits.append((mobile, DATA["wallet_credits"][mobile], "opening", time.time()))
    return users[mobile]


def wallet(mobile):
    credited = sum(float(c[1]) for c in credits if c[0] == mobile)
    spent = sum(float(r["amount"]) for r in DATA["recharges"].get(mobile, []))
    amount = credited - spent
    return str(int(amount)) if amount == int(amount) else "%.2f" % amount


def offer_row(offer):
    return {k: offer[k] for k in ("id", "name", "image_thumb", "amount", "short_description",
                                  "aff_offer_id", "network_id")}


def credit_offer(mobile, offer_id):
    """Credits one reported offer; the referrer gets the refer amount on the friend's first credited
    offer, and 10% of what the friend earns."""
    now = time.time()
    first = not any(c["credited"] for (m, _), c in clicks.items() if m == mobile)
    clicks[(mobile, offer_id)]["credited"] = now
    amount = float(OFFERS[offer_id]["amount"])
    credits.append((mobile, amount, "offer " + offer_id, now))
    referrer = users[mobile]["referred_by"]
    if referrer:
        if first:
            credits.append((referrer, float(DATA["refer_amount"]), "refer " + mobile, now))
        credits.append((referrer, amount / 10, "refer share " + mobile, now))


def date_string(seconds):
    return time.strftime("%d %b %Y", time.localtime(seconds))


def placeholder_png(name, size=60):
    color = hashlib.md5(name.encode("utf-8")).digest()[:3]
    row = b"\x00" + color * size
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * size)) + chunk(b"IEND", b""))


def reply(ok, message, **extra):
    body = {"return": ok, "message": message}
    body.update(extra)
    return body


# Handlers of requests that carry key and mobile: (user's mobile, form) -> JSON body or text.

def offer_list(mobile, form):
    mine = {o: c for (m, o), c in clicks.items() if m == mobile}
    if form.get("completed") == "true":
        done = sorted((c["credited"], o) for o, c in mine.items() if c["credited"])
        data = [dict({k: OFFERS[o][k] for k in ("id", "name", "image_thumb", "amount")}, time=str(int(t)))
                for t, o in done]
        return reply(True, "%d completed offers" % len(data), count=len(data), data=data)
    if form.get("pending") == "true":
        data = [offer_row(OFFERS[o]) for o in sorted(mine) if not mine[o]["credited"]]
        return reply(True, "%d pending offers" % len(data), count=len(data), data=data)
    data = [offer_row(o) for o in DATA["offers"] if o["id"] not in mine]
    return reply(True, "%d new offers" % len(data), count=len(data), data=data)


def offer_detail(mobile, form):
    offer = OFFERS.get(form.get("offer_id"))
    if offer is None:
        return reply(False, "Offer not found")
    data = {k: offer[k] for k in ("id", "name", "amount", "detail_description", "note", "link",
                                  "aff_offer_id", "aff_id", "direct_offer_link", "offer_type", "installment")}
    return reply(True, "", data=[data])


def upload_screenshot(mobile, form):
    offer = OFFERS.get(form.get("offer_id"))
    if offer is None or offer["offer_type"] != "1":
        return reply(False, "This offer takes no screenshot")
    try:
        image = base64.b64decode(form.get("image", ""), validate=True)
    except binascii.Error:
        return reply(False, "The screenshot could not be read")
    if not image:
        return reply(False, "The screenshot is empty")
    uploads.append((mobile, offer["id"], image))
    clicks.setdefault((mobile, offer["id"]), {"started": time.time(), "reported": False, "credited": None})
    return reply(True, "Screenshot uploaded. %s will be credited once the order is confirmed" % offer["name"])


def verify_pending_offers(mobile, form):
    reported = [o for (m, o), c in sorted(clicks.items()) if m == mobile and c["reported"] and not c["credited"]]
    for offer_id in reported:
        credit_offer(mobile, offer_id)
    return reply(True, "%d offers credited" % len(reported), count=len(reported))


def user_detail(mobile, form):
    u = users[mobile]
    data = {k: u[k] for k in ("id", "name", "age", "refer_code", "gender", "state", "city", "created_at")}
    return reply(True, "", data=[data])


def save_profile(mobile, form):
    fields = {"name": "fullname", "age": "age", "gender": "gender", "state": "state", "city": "city"}
    if any(not form.get(p) for p in fields.values()):
        return reply(False, "Fill in all the fields")
    for field, param in fields.items():
        users[mobile][field] = form[param]
    return reply(True, "Profile saved")


def edit_profile(mobile, form):
    if any(not form.get(p) for p in ("name", "age", "gender")):
        return reply(False, "Fill in all the fields")
    for field in ("name", "age", "gender"):
        users[mobile][field] = form[field]
    return reply(True, "Profile updated")


def refer_status(mobile, form):
    if users[mobile]["referred_by"]:
        return reply(False, "You have already used a refer code")
    return reply(True, "Enter your friend's refer code")


def verify_refer(mobile, form):
    code = form.get("refer_code", "").strip().upper()
    owner = next((m for m, u in users.items() if u["refer_code"] == code), None)
    if users[mobile]["referred_by"]:
        return reply(False, "You have already used a refer code")
    if owner is None:
        return reply(False, "Invalid refer code")
    if owner == mobile:
        return reply(False, "You cannot use your own refer code")
    users[mobile]["referred_by"] = owner
    users[mobile]["referred_at"] = str(int(time.time()))
    return reply(True, "Refer code verified")


def my_referrals(mobile, form):
    data = [{"date": u["referred_at"], "mobile": m,
             "active": "y" if any(c["credited"] for (cm, _), c in clicks.items() if cm == m) else "n"}
            for m, u in users.items() if u["referred_by"] == mobile]
    if not data:
        return reply(False, "You have not referred anyone yet")
    return reply(True, "%d referrals" % len(data), count=len(data), data=data)


def recharge_history(mobile, form):
    sections = []
    for r in sorted(DATA["recharges"].get(mobile, []), key=lambda r: r["time"]):
        day = date_string(r["time"])
        if not sections or sections[-1]["date"] != day:
            sections.append({"date": day, "data": []})
        sections[-1]["data"].append({k: r[k] for k in ("mobile", "amount", "operator_code", "recharge_type")})
    count = sum(len(s["data"]) for s in sections)
    return reply(True, "%d recharges" % count, count=count, data=sections)


AUTHED = {"/offer_list": offer_list, "/offer_detail": offer_detail, "/upload_screenshot": upload_screenshot,
          "/verify_pending_offers": verify_pending_offers, "/user_detail": user_detail,
          "/save_profile": save_profile, "/edit_profile": edit_profile, "/refer_status": refer_status,
          "/verify_refer": verify_refer, "/my_referrals": my_referrals, "/recharge_history": recharge_history,
          "/wallet_amount": lambda mobile, form: wallet(mobile)}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def send(self, status, body, content_type="application/json", headers=()):
        if isinstance(body, (dict, list)):
            body = json.dumps(body)
        if isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        for name, value in headers:
            self.send_header(name, value)
        self.end_headers()
        self.wfile.write(body)

    def base(self):
        return "http://%s/" % self.headers.get("Host", "127.0.0.1")

    def do_GET(self):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        with lock:
            if url.path == "/refer_amount":
                return self.send(200, DATA["refer_amount"], "text/plain")
            if url.path == "/hot_offers":
                data = [dict(h, image=self.base() + "images/" + h["image"]) for h in DATA["hot_offers"]]
                return self.send(200, reply(True, "%d hot offers" % len(data), data=data))
            if url.path == "/leaderboard":
                counts = {}
                for u in users.values():
                    if u["referred_by"]:
                        counts[u["referred_by"]] = counts.get(u["referred_by"], 0) + 1
                top = sorted(counts.items(), key=lambda mc: (-mc[1], mc[0]))[:10]
                if not top:
                    return self.send(200, reply(False, "No referrals yet"))
                return self.send(200, reply(True, "", data=[{"mobile": m, "count": str(c)} for m, c in top]))
            if url.path.startswith("/images/"):
                return self.send(200, placeholder_png(url.path), "image/png")
            if url.path == "/r":
                # click tracker: u (user id), o (offer id), m (mobile)
                offer, mobile = OFFERS.get(query.get("o")), query.get("m")
                if offer is None or mobile not in users or users[mobile]["id"] != query.get("u"):
                    return self.send(404, "Unknown offer or user", "text/plain")
                clicks.setdefault((mobile, offer["id"]), {"started": time.time(), "reported": False, "credited": None})
                return self.send(302, "", "text/plain", [("Location", offer["link"])])
            if url.path == "/postback":
                click = clicks.get((query.get("mobile"), query.get("offer_id")))
                if click is None:
                    return self.send(404, "No such click", "text/plain")
                click["reported"] = True
                return self.send(200, "OK", "text/plain")
        self.send(404, "Not found", "text/plain")

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode("utf-8")).items()}
        handler = AUTHED.get(urlparse(self.path).path)
        if handler is None:
            return self.send(404, "Not found", "text/plain")
        mobile = form.get("mobile", "")
        if not mobile or form.get("key") != expected_key(mobile):
            if handler is AUTHED["/wallet_amount"]:
                return self.send(403, "Invalid key", "text/plain")
            return self.send(200, reply(False, "Invalid key"))
        with lock:
            user_for(mobile)
            body = handler(mobile, form)
        self.send(200, body, "application/json" if isinstance(body, dict) else "text/plain")

    def log_message(self, fmt, *args):
        sys.stderr.write("server: %s\n" % (fmt % args))


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8085
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
