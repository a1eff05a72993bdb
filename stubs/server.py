#!/usr/bin/env python3
"""Stand-in for piping24's backend API server (and its SMS gateway, bank gateway and web pages).

A small working replacement, Python 3 standard library only. Its state lives in memory and is
seeded at start from data.json beside this file. Every answer is computed from that state and the
request.

    python3 stubs/server.py [--port 8024] [--host 127.0.0.1] [--data stubs/data.json]

The app calls it at BaseService.baseUrl = http://HOST:PORT/api (Volley) and at that URL plus "/"
(Retrofit); the web pages hang off the site root http://HOST:PORT/.

* Login: GET /api/phone-number/{n} makes a random code and prints "SMS to {n}: code {c}" to stdout
  (the stand-in for the SMS gateway); unknown numbers get 403. GET /api/verification/{n}?code=c
  answers {"api_token": ...} for the right code and 422 for a wrong one.
* Every other /api call needs "Authorization: Bearer <api_token>" (or Authorization-backup),
  else 401.
* The request method is not checked: the client's request classes choose it. Bodies are JSON,
  except /api/project/finalize (multipart/form-data).
* The top-up page /api/credit/charge stands in for a bank gateway. It redirects to /gateway/<id>,
  a page that ends at piping24://failed: this server never takes a payment. Only test code may
  change that, by importing this module and setting GATEWAY.answers_paid = True before serving
  (import server; server.GATEWAY.answers_paid = True; server.main()); the page then credits the
  amount and ends at piping24://success.
* JSON answers carry "Content-Type: application/json; charset=utf-8", pages
  "text/html; charset=utf-8".

Each request and each SMS code is logged to stdout.
"""

import argparse
import datetime
import email.parser
import email.policy
import html
import json
import os
import re
import secrets
import struct
import threading
import time
import traceback
import urllib.parse
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

DEFAULT_HOST = "127.0.0.1"
DEFAULT_PORT = 8024
DEFAULT_DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")

JSON_TYPE = "application/json; charset=utf-8"
HTML_TYPE = "text/html; charset=utf-8"

ACTIVE = (3, 12, 13)          # active, active and called, active and arrived
FINISHED_UNPAID = 4
COMPLETED = 8
CANCELLED_BY_TECHNICIAN = 5
NEW = 1                       # offered, no technician yet
OPEN_OFFER = (2, 3, 4)        # pending, seen, delivered
DEDUCTION_POINT_TYPES = (4, 5)


class Gateway:
    """Stand-in for the bank's payment gateway: it declines every payment.

    Only test code sets answers_paid to True (import this module, set it, then serve); the
    server has no option, endpoint or setting for it."""
    answers_paid = False


GATEWAY = Gateway()


def log(text):
    print(text, flush=True)


# --------------------------------------------------------------------------------------------
# Small helpers


class ApiError(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status = status
        self.message = message


class Reply:
    """An answer other than a JSON object or array (those are returned as plain dicts/lists)."""

    def __init__(self, body=b"", content_type=JSON_TYPE, status=200, headers=None):
        self.body = body.encode("utf-8") if isinstance(body, str) else body
        self.content_type = content_type
        self.status = status
        self.headers = headers or {}


def relative_time(value, now):
    """Seed time: unix seconds, 0, "now", or "-3d" / "+2h" / "-90m" / "-30s" from now."""
    if value is None or value == "":
        return 0
    if isinstance(value, (int, float)):
        return int(value)
    if value == "now":
        return now
    match = re.fullmatch(r"([+-]\d+)([smhd])", value)
    if not match:
        raise ValueError("bad time in data file: %r" % value)
    unit = {"s": 1, "m": 60, "h": 3600, "d": 86400}[match.group(2)]
    return now + int(match.group(1)) * unit


def date_text(seconds):
    """Offer dates, as "yyyy-MM-dd HH:mm:ss" in local time ("" for 0)."""
    if not seconds:
        return ""
    return time.strftime("%Y-%m-%d %H:%M:%S", time.localtime(seconds))


def to_jalali(day):
    """Gregorian date -> (year, month, day) of the Persian calendar."""
    days_before_month = [0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334]
    gy, gm, gd = day.year, day.month, day.day
    gy2 = gy + 1 if gm > 2 else gy
    days = (355666 + 365 * gy + (gy2 + 3) // 4 - (gy2 + 99) // 100 + (gy2 + 399) // 400
            + gd + days_before_month[gm - 1])
    jy = -1595 + 33 * (days // 12053)
    days %= 12053
    jy += 4 * (days // 1461)
    days %= 1461
    if days > 365:
        jy += (days - 1) // 365
        days = (days - 1) % 365
    if days < 186:
        return jy, 1 + days // 31, 1 + days % 31
    return jy, 7 + (days - 186) // 30, 1 + (days - 186) % 30


def local_day(seconds):
    return datetime.date.fromtimestamp(seconds)


def as_int(value, name):
    if isinstance(value, bool):
        raise ApiError(400, "%s must be a number" % name)
    if isinstance(value, int):
        return value
    if isinstance(value, float) and value.is_integer():
        return int(value)
    if isinstance(value, str) and re.fullmatch(r"-?\d+", value.strip()):
        return int(value.strip())
    raise ApiError(400, "%s must be a number" % name)


def as_bool(value, name):
    if isinstance(value, bool):
        return value
    if value in ("true", "false"):
        return value == "true"
    raise ApiError(400, "%s must be true or false" % name)


def required(body, name):
    if name not in body:
        raise ApiError(400, "missing " + name)
    return body[name]


def to_seconds(value):
    """The client sends some times in seconds and some in milliseconds."""
    return value // 1000 if value > 100000000000 else value


def digits_of(text):
    """Persian and Arabic-Indic digits to ASCII, spaces dropped."""
    table = {ord(c): str(i) for i, c in enumerate("۰۱۲۳۴۵۶۷۸۹")}
    table.update({ord(c): str(i) for i, c in enumerate("٠١٢٣٤٥٦٧٨٩")})
    return "".join(text.translate(table).split())


def normalize_phone(number):
    number = digits_of(urllib.parse.unquote(number))
    if number.startswith("+98"):
        number = "0" + number[3:]
    elif number.startswith("98") and len(number) == 12:
        number = "0" + number[2:]
    return number


def png(width, height, rgb):
    """A one-colour PNG image."""
    def chunk(kind, data):
        return (struct.pack(">I", len(data)) + kind + data
                + struct.pack(">I", zlib.crc32(kind + data) & 0xffffffff))
    rows = b"".join(b"\x00" + bytes(rgb) * width for _ in range(height))
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows))
            + chunk(b"IEND", b""))


def page(title, body):
    return Reply("<!DOCTYPE html>\n<html lang=\"fa\" dir=\"rtl\"><head><meta charset=\"utf-8\">"
                 "<meta name=\"viewport\" content=\"width=device-width\">"
                 "<title>%s</title></head>\n<body>%s</body></html>\n" % (html.escape(title), body),
                 HTML_TYPE)


# --------------------------------------------------------------------------------------------
# State


class State:
    """Everything the server knows, seeded from the data file. Guarded by one lock."""

    def __init__(self, data_path):
        with open(data_path, encoding="utf-8") as f:
            data = json.load(f)
        now = int(time.time())
        self.lock = threading.Lock()
        self.settings = data["settings"]
        self.app_version = data["app_version"]
        self.point_types = data["point_types"]
        self.districts = data["districts"]
        self.products = data["products"]
        self.reason_trees = data["cancellation_reasons"]
        self.daily = data["daily_challenge"]
        self.monthly = data["monthly_challenge"]
        self.pages = data["pages"]
        self.shops = data["shops"]
        self.technicians = {t["id"]: dict(t, registration_date=relative_time(t["registration_date"], now))
                            for t in data["technicians"]}

        self.projects = {}
        for p in data["projects"]:
            project = {"click_call_time": 0, "started_at": 0, "finish_date": 0, "appointment_date": 0,
                       "call_time": 0, "arrived_time": 0, "time_range_start": "", "time_range_end": "",
                       "income": 0, "company_income": 0, "paid": 0, "report": "",
                       "payment_progress": False, "phone_number2": ""}
            project.update(p)
            for key in ("started_at", "finish_date", "appointment_date", "call_time", "arrived_time"):
                project[key] = relative_time(project[key], now)
            self.projects[project["id"]] = project

        self.offers = {o["id"]: dict(o, created_at=relative_time(o["created_at"], now),
                                     responded_at=relative_time(o["responded_at"], now))
                       for o in data["offers"]}
        self.messages = {"text": [dict(m, time=relative_time(m["time"], now)) for m in data["text_messages"]],
                         "educational": [dict(m, time=relative_time(m["time"], now))
                                         for m in data["educational_messages"]]}
        self.points = [dict(p, activity_date=relative_time(p["activity_date"], now)) for p in data["points"]]

        self.credit = []
        for row in sorted(data["credit"], key=lambda r: (relative_time(r["time"], now), r["id"])):
            self.add_credit(row["technician_id"], row["amount"], row["description"],
                            row["admin_id"], relative_time(row["time"], now), row["id"])

        self.sms_codes = {}    # phone -> (code, expiry)
        self.tokens = {}       # api_token -> technician id
        self.payments = {}     # gateway payment id -> payment
        self.next_message_id = 1 + max([m["id"] for ms in self.messages.values() for m in ms] + [0])

    # --- lookups

    def technician_by_phone(self, phone):
        for t in self.technicians.values():
            if t["phone_number"] == phone:
                return t
        return None

    def projects_of(self, tech, statuses):
        found = [p for p in self.projects.values() if p["technician_id"] == tech["id"] and p["status"] in statuses]
        return sorted(found, key=lambda p: p["id"], reverse=True)

    def owned_project(self, tech, project_id, statuses):
        project = self.projects.get(project_id)
        if project is None or project["technician_id"] != tech["id"]:
            raise ApiError(404, "no such project")
        if project["status"] not in statuses:
            raise ApiError(409, "project is in status %d" % project["status"])
        return project

    def offers_of(self, tech):
        return sorted((o for o in self.offers.values() if o["technician_id"] == tech["id"]),
                      key=lambda o: (o["created_at"], o["id"]), reverse=True)

    def open_offers(self, tech):
        return [o for o in self.offers_of(tech)
                if o["status"] in OPEN_OFFER and self.projects[o["project_id"]]["technician_id"] is None]

    def messages_of(self, kind, tech):
        return sorted((m for m in self.messages[kind] if m["technician_id"] == tech["id"]),
                      key=lambda m: (m["time"], m["id"]), reverse=True)

    def unread(self, kind, tech):
        return sum(1 for m in self.messages_of(kind, tech) if not m["sender"] and not m["read_status"])

    def balance(self, tech_id):
        rows = [r for r in self.credit if r["technician_id"] == tech_id]
        return rows[-1]["credit"] if rows else 0

    def add_credit(self, tech_id, amount, description, admin_id=0, when=None, row_id=None):
        row = {"id": row_id or 1 + max([r["id"] for r in self.credit] + [0]),
               "technician_id": tech_id, "amount": amount, "credit": self.balance(tech_id) + amount,
               "admin_id": admin_id, "description": description,
               "time": when if when is not None else int(time.time())}
        self.credit.append(row)
        return row

    def debt(self, tech):
        return sum(p["company_income"] - p["paid"] for p in self.projects_of(tech, (FINISHED_UNPAID,)))

    def restricted(self, tech):
        return self.debt(tech) > tech["debt_limit"]

    def net_points(self, tech, since=0):
        total = 0
        for p in self.points:
            if p["technician_id"] == tech["id"] and p["activity_date"] >= since:
                total += -p["point"] if p["type"] in DEDUCTION_POINT_TYPES else p["point"]
        return total

    def ranking(self):
        since = int(time.time()) - 30 * 86400
        return sorted(self.technicians.values(), key=lambda t: (-self.net_points(t, since), t["id"]))

    def active_days(self, tech, first_day):
        """Days from first_day on when the technician arrived at or finished a project."""
        days = set()
        for p in self.projects.values():
            if p["technician_id"] == tech["id"]:
                for when in (p["arrived_time"], p["finish_date"] if p["status"] in (4, 8) else 0):
                    if when and local_day(when) >= first_day:
                        days.add(local_day(when))
        return sorted(days)

    def finished_since(self, tech, first_day, last_day=None):
        return [p for p in self.projects_of(tech, (FINISHED_UNPAID, COMPLETED))
                if local_day(p["finish_date"]) >= first_day
                and (last_day is None or local_day(p["finish_date"]) <= last_day)]

    # --- JSON shapes the app parses

    def user_json(self, tech, site):
        return {
            "id": tech["id"], "fname": tech["fname"], "lname": tech["lname"],
            "phone_number": tech["phone_number"],
            "profile_image": "%s/images/%s.png" % (site, tech["profile_image"]) if tech["profile_image"] else "",
            "district_id": tech["district_id"], "skill_id": tech["skill_id"], "status": tech["status"],
            "projects_count_limit": tech["projects_count_limit"], "isDebtor": self.restricted(tech),
            "rate": tech["rate"], "point": self.net_points(tech),
            "registration_date": tech["registration_date"],
            "active_projects_count": len(self.projects_of(tech, ACTIVE)),
            "available_offers_count": len(self.open_offers(tech)),
            "unread_messages_count": self.unread("text", tech),
            "unread_educational_messages_count": self.unread("educational", tech),
        }

    def project_json(self, project):
        keys = ("id", "service", "short_desc", "description", "address", "district", "employer_name",
                "phone_number", "phone_number2", "started_at", "finish_date", "appointment_date",
                "call_time", "arrived_time", "time_range_start", "time_range_end", "status", "income",
                "company_income", "report", "payment_progress")
        shaped = {key: project[key] for key in keys}
        shaped["cancellation_reasons"] = self.reason_trees[project["reasons"]]
        return shaped

    def offer_json(self, offer):
        return {"id": offer["id"], "status": offer["status"], "created_at": date_text(offer["created_at"]),
                "responded_at": date_text(offer["responded_at"]),
                "project": self.project_json(self.projects[offer["project_id"]])}

    def active_projects_json(self, tech):
        return [self.project_json(p) for p in self.projects_of(tech, ACTIVE)]


# --------------------------------------------------------------------------------------------
# Endpoints. Each gets the state, the request and the path's named groups, and returns a dict or
# list (sent as JSON) or a Reply. It runs holding the state's lock.

ROUTES = []


def route(pattern, auth=True):
    def register(handler):
        ROUTES.append((re.compile(pattern), auth, handler))
        return handler
    return register


class Request:
    def __init__(self, tech, body, query, files, site):
        self.tech = tech        # the signed-in technician (dict), or None
        self.body = body        # JSON object or multipart text fields
        self.query = query      # first value of each query parameter
        self.files = files      # multipart file parts: name -> {"filename", "size"}
        self.site = site        # site root, e.g. http://127.0.0.1:8024


# --- login

@route(r"/api/phone-number(/(?P<number>[^/]*))?", auth=False)
def send_sms_code(state, req, number):
    phone = normalize_phone(number or "")
    if state.technician_by_phone(phone) is None:
        raise ApiError(403, "number not registered")
    code = "%05d" % (10000 + secrets.randbelow(90000))
    state.sms_codes[phone] = (code, time.time() + state.settings["sms_code_lifetime_seconds"])
    log("SMS to %s: code %s" % (phone, code))
    return {"result": "sent"}


@route(r"/api/verification(/(?P<number>[^/]*))?", auth=False)
def verify_sms_code(state, req, number):
    phone = normalize_phone(number or "")
    tech = state.technician_by_phone(phone)
    if tech is None:
        raise ApiError(403, "number not registered")
    sent = state.sms_codes.get(phone)
    if sent is None or sent[1] < time.time() or digits_of(req.query.get("code", "")) != sent[0]:
        raise ApiError(422, "wrong code")
    del state.sms_codes[phone]
    token = secrets.token_hex(20)
    state.tokens[token] = tech["id"]
    return {"api_token": token}


@route(r"/api/app-version", auth=False)
def app_version(state, req):
    return {"latest_version_code": state.app_version["code"], "latest_version_info": state.app_version["info"]}


# --- session, status, dashboard

@route(r"/api/initialize")
def initialize(state, req):
    req.tech["device"] = {key: str(value) for key, value in req.body.items()}
    return {"user": state.user_json(req.tech, req.site),
            "active_projects": state.active_projects_json(req.tech),
            "constants": {"point": state.point_types, "districts": state.districts, "products": state.products}}


@route(r"/api/technician")
def set_status(state, req):
    wanted = as_bool(required(req.body, "status"), "status")
    if req.tech["status"] == 1:         # blocked by the company: cannot switch
        return {"result": False, "status": req.tech["status"]}
    req.tech["status"] = 2 if wanted else 3
    return {"result": True, "status": req.tech["status"]}


@route(r"/api/dashboard")
def dashboard(state, req):
    user = state.user_json(req.tech, req.site)
    return {"user": user,
            "available_offers_count": user["available_offers_count"],
            "active_projects_count": user["active_projects_count"],
            "unread_messages_count": user["unread_messages_count"],
            "unread_educational_messages_count": user["unread_educational_messages_count"]}


# --- offers

@route(r"/api/messages")
def offers(state, req):
    count = as_int(req.query.get("count", "50"), "count")
    return [state.offer_json(o) for o in state.offers_of(req.tech)[:count]]


@route(r"/api/assign")
def receipt(state, req):
    status = as_int(required(req.body, "status"), "status")
    item_id = as_int(required(req.body, "notification_id"), "notification_id")
    if req.body.get("is_message") in (True, "true"):
        for kind in ("text", "educational"):
            for message in state.messages_of(kind, req.tech):
                if message["id"] == item_id:
                    message["delivered"] = True
                    return {"result": True}
        raise ApiError(404, "no such message")
    offer = state.offers.get(item_id)
    if offer is None or offer["technician_id"] != req.tech["id"]:
        raise ApiError(404, "no such offer")
    if status not in (3, 4):
        raise ApiError(400, "status must be 3 (seen) or 4 (delivered)")
    # Delivered only follows pending; seen follows pending or delivered.
    if offer["status"] == 2 or (status == 3 and offer["status"] == 4):
        offer["status"] = status
    return {"result": True}


@route(r"/api/project/(?P<project_id>\d+)")
def answer_offer(state, req, project_id):
    accept = as_bool(required(req.body, "respond"), "respond")
    offer = state.offers.get(as_int(required(req.body, "notification_id"), "notification_id"))
    if offer is None or offer["technician_id"] != req.tech["id"] or offer["project_id"] != int(project_id):
        raise ApiError(404, "no such offer")
    project = state.projects[offer["project_id"]]
    now = int(time.time())

    if not accept:
        if offer["status"] in OPEN_OFFER:
            offer["status"], offer["responded_at"] = 1, now
        return {"result": "rejected"}

    if offer["status"] == 5 and project["technician_id"] == req.tech["id"]:
        return state.project_json(project)                  # the same accept again (a retry)
    if project["technician_id"] is not None or offer["status"] not in OPEN_OFFER:
        if offer["status"] in OPEN_OFFER:
            offer["status"], offer["responded_at"] = 6, now
        return {}                                          # no longer available
    if (len(state.projects_of(req.tech, ACTIVE)) >= req.tech["projects_count_limit"]
            or state.restricted(req.tech)):
        return {"result": "not allowed"}

    project.update(technician_id=req.tech["id"], status=3, started_at=now)
    offer["status"], offer["responded_at"] = 5, now
    for other in state.offers.values():
        if other["project_id"] == project["id"] and other is not offer and other["status"] in OPEN_OFFER:
            other["status"], other["responded_at"] = 6, now
    return state.project_json(project)


# --- projects

@route(r"/api/projects")
def projects(state, req):
    statuses = required(req.body, "statuses")
    if not isinstance(statuses, list):
        raise ApiError(400, "statuses must be an array")
    statuses = [as_int(s, "statuses") for s in statuses]
    return {"projects": [state.project_json(p) for p in state.projects_of(req.tech, statuses)]}


def timed_step(state, req):
    project = state.owned_project(req.tech, as_int(required(req.body, "project_id"), "project_id"), ACTIVE)
    return project, to_seconds(as_int(required(req.body, "time"), "time"))


@route(r"/api/project/click-call")
def click_call(state, req):
    project, when = timed_step(state, req)
    if not project["click_call_time"]:
        project["click_call_time"] = when
    return {"result": True}


@route(r"/api/project/call")
def called(state, req):
    project, when = timed_step(state, req)
    project["call_time"] = when
    if project["status"] == 3:
        project["status"] = 12
    return {"result": True}


@route(r"/api/project/arrived")
def arrived(state, req):
    project, when = timed_step(state, req)
    project["arrived_time"] = when
    project["status"] = 13
    return {"result": True}


@route(r"/api/project/finalize")
def finalize(state, req):
    project_id = as_int(required(req.body, "project_id"), "project_id")
    project = state.owned_project(req.tech, project_id, ACTIVE + (FINISHED_UNPAID, COMPLETED))
    if project["status"] in ACTIVE:
        income = as_int(digits_of(str(required(req.body, "income"))), "income")
        try:
            items = json.loads(req.body.get("stuff_items", "[]"))
        except ValueError:
            raise ApiError(400, "stuff_items must be a JSON array")
        now = int(time.time())
        for key in ("call_time", "arrived_time"):
            if req.body.get(key, "0") not in ("", "0"):
                project[key] = to_seconds(as_int(req.body[key], key))
        if req.body.get("click_call_time", "0") not in ("", "0") and not project["click_call_time"]:
            project["click_call_time"] = to_seconds(as_int(req.body["click_call_time"], "click_call_time"))
        project.update(status=FINISHED_UNPAID, income=income, report=str(required(req.body, "report")),
                       stuff_items=items, images=req.files, finish_date=now,
                       company_income=income * state.settings["company_share_percent"] // 100)
        # The company's share is taken from the credit at once when the credit covers it.
        project["paid_on_finalize"] = 0
        due = project["company_income"]
        if due > 0 and state.balance(req.tech["id"]) >= due:
            state.add_credit(req.tech["id"], -due, "تسویه پروژه %d" % project["id"])
            project.update(paid=due, status=COMPLETED, paid_on_finalize=due)
    return {"active_projects": state.active_projects_json(req.tech),
            "is_restricted": state.restricted(req.tech),
            "debt_amount": state.debt(req.tech),
            "paid_amount": project.get("paid_on_finalize", 0)}


def find_reason(node, reason_id):
    if node["id"] == reason_id:
        return node
    for child in node["children"]:
        found = find_reason(child, reason_id)
        if found:
            return found
    return None


@route(r"/api/project/cancel-new")
def cancel(state, req):
    project_id = as_int(required(req.body, "project_id"), "project_id")
    project = state.owned_project(req.tech, project_id, ACTIVE + (CANCELLED_BY_TECHNICIAN,))
    if project["status"] in ACTIVE:
        reason_id = as_int(required(req.body, "cancel_reason"), "cancel_reason")
        reason = find_reason(state.reason_trees[project["reasons"]], reason_id)
        if reason is None or reason["type"] not in ("ANSWER", "INFO"):
            raise ApiError(400, "cancel_reason is not an answer of this project's reasons")
        price = as_int(digits_of(str(req.body.get("price", "0"))) or "0", "price")
        items = req.body.get("item_prices", [])
        if not isinstance(items, list):
            raise ApiError(400, "item_prices must be an array")
        project.update(status=CANCELLED_BY_TECHNICIAN, finish_date=int(time.time()),
                       cancellation={"reason": reason_id, "label": reason["label"],
                                     "description": str(req.body.get("description", "")),
                                     "price": price, "item_prices": items})
    return {"active_projects": state.active_projects_json(req.tech)}


# --- finance and credit

@route(r"/api/finance-info")
def finance_info(state, req):
    tech = req.tech
    today = datetime.date.today()
    jy, jm, jd = to_jalali(today)
    month_start = today - datetime.timedelta(days=jd - 1)
    last_month_end = month_start - datetime.timedelta(days=1)
    last_month_start = last_month_end - datetime.timedelta(days=to_jalali(last_month_end)[2] - 1)
    week_start = today - datetime.timedelta(days=(today.weekday() + 2) % 7)     # weeks start on Saturday

    def income(first, last=None):
        return sum(p["income"] for p in state.finished_since(tech, first, last))

    return {"credit": state.balance(tech["id"]), "debt_amount": state.debt(tech),
            "income_day": income(today), "income_week": income(week_start),
            "income_month": income(month_start), "income_last_month": income(last_month_start, last_month_end),
            "income_total": income(datetime.date.min),
            "days_month": len(state.active_days(tech, month_start)),
            "days_last_month": len([d for d in state.active_days(tech, last_month_start) if d <= last_month_end]),
            "is_restricted": state.restricted(tech)}


@route(r"/api/finance")
def finance(state, req):
    return {"debt_amount": state.debt(req.tech), "is_restricted": state.restricted(req.tech)}


@route(r"/api/credit")
def credit_rows(state, req):
    start = as_int(req.query.get("start", "0"), "start")
    count = as_int(req.query.get("count", "100"), "count")
    rows = [r for r in reversed(state.credit) if r["technician_id"] == req.tech["id"]]
    return [{key: r[key] for key in ("id", "amount", "credit", "admin_id", "description", "time")}
            for r in rows[start:start + count]]


@route(r"/api/credit/deduct")
def deduct(state, req):
    """Pays company shares from the credit: the named project first, then the technician's other
    unpaid ones. Answers exactly true (paid) or false (the credit does not cover the amount)."""
    amount = as_int(req.query.get("amount", ""), "amount")
    project = state.owned_project(req.tech, as_int(req.query.get("projectId", ""), "projectId"),
                                  (FINISHED_UNPAID, COMPLETED))
    if amount <= 0:
        raise ApiError(400, "amount must be positive")
    if state.balance(req.tech["id"]) < amount:
        return Reply("false")
    others = [p for p in reversed(state.projects_of(req.tech, (FINISHED_UNPAID,)))
              if p is not project and not p["payment_progress"]]
    left, paid_ids = amount, []
    for p in [project] + others:
        share = min(left, p["company_income"] - p["paid"])
        if share > 0:
            p["paid"] += share
            left -= share
            paid_ids.append(str(p["id"]))
        if p["paid"] >= p["company_income"] and p["status"] == FINISHED_UNPAID:
            p["status"] = COMPLETED
    if amount - left > 0:
        state.add_credit(req.tech["id"], -(amount - left), "تسویه پروژه " + "، ".join(paid_ids))
    return Reply("true")


@route(r"/api/credit/charge")
def top_up(state, req):
    """The online top-up: hands the technician to the (stand-in) bank gateway."""
    if req.query.get("type") != "1":
        raise ApiError(400, "only type 1 (online) is offered")
    amount = as_int(req.query.get("amount", ""), "amount")
    if amount <= 0:
        raise ApiError(400, "amount must be positive")
    payment_id = secrets.token_urlsafe(12)
    state.payments[payment_id] = {"technician_id": req.tech["id"], "amount": amount, "state": "new"}
    return Reply(status=302, headers={"Location": "%s/gateway/%s" % (req.site, payment_id)})


@route(r"/gateway/(?P<payment_id>[\w-]+)", auth=False)
def gateway_page(state, req, payment_id):
    """The bank's page. It takes no payment unless test code has set GATEWAY.answers_paid."""
    payment = state.payments.get(payment_id)
    if payment is None:
        raise ApiError(404, "no such payment")
    if payment["state"] == "new":
        payment["state"] = "paid" if GATEWAY.answers_paid else "failed"
        if payment["state"] == "paid":
            state.add_credit(payment["technician_id"], payment["amount"], "شارژ آنلاین")
    target = "piping24://success" if payment["state"] == "paid" else "piping24://failed"
    message = "پرداخت با موفقیت انجام شد" if payment["state"] == "paid" else "پرداخت انجام نشد"
    reply = page("درگاه پرداخت",
                 "<h3>%s</h3><p>مبلغ: %s تومان</p><p><a id=\"back\" href=\"%s\">بازگشت به برنامه</a></p>"
                 "<script>location.href = \"%s\";</script>" % (message, "{:,}".format(payment["amount"]), target, target))
    reply.headers["Refresh"] = "0; url=" + target
    return reply


# --- messages

def message_json(message):
    return {key: message[key] for key in ("id", "title", "body", "sender", "read_status")}


def message_list(kind):
    def handler(state, req):
        count = as_int(req.query.get("count", "50"), "count")
        return [message_json(m) for m in state.messages_of(kind, req.tech)[:count]]
    return handler


def message_send(kind):
    def handler(state, req):
        subject = str(required(req.body, "subject"))
        body = str(required(req.body, "body"))
        if len(body.strip()) < 5:
            raise ApiError(400, "body is too short")
        message = {"id": state.next_message_id, "technician_id": req.tech["id"], "title": subject, "body": body,
                   "sender": True, "read_status": True, "time": int(time.time()),
                   "project": as_int(req.body.get("project", 0), "project"),
                   "reply_to": as_int(req.body.get("replyTo", 0), "replyTo")}
        state.next_message_id += 1
        state.messages[kind].append(message)
        return {"result": True, "id": message["id"]}
    return handler


def message_read(kind):
    def handler(state, req):
        message_id = as_int(required(req.body, "message_id"), "message_id")
        for message in state.messages_of(kind, req.tech):
            if message["id"] == message_id:
                message["read_status"] = True
                return {"result": True}
        raise ApiError(404, "no such message")
    return handler


route(r"/api/text-messages")(message_list("text"))
route(r"/api/messages/send")(message_send("text"))
route(r"/api/messages/read")(message_read("text"))
route(r"/api/educational-messages")(message_list("educational"))
route(r"/api/educational-messages/send")(message_send("educational"))
route(r"/api/educational-messages/read")(message_read("educational"))


# --- points, profile, ranking

@route(r"/api/point")
def points(state, req):
    start = as_int(req.query.get("start", "0"), "start")
    count = as_int(req.query.get("count", "100"), "count")
    rows = sorted((p for p in state.points if p["technician_id"] == req.tech["id"]),
                  key=lambda p: (p["activity_date"], p["id"]), reverse=True)
    return [{key: p[key] for key in ("id", "point", "project_id", "type", "activity_date")}
            for p in rows[start:start + count]]


@route(r"/api/profile")
def profile(state, req):
    tech = req.tech
    offers_of = state.offers_of(tech)
    finished = state.projects_of(tech, (FINISHED_UNPAID, COMPLETED))
    finance_points = sum((-p["point"] if p["type"] in DEDUCTION_POINT_TYPES else p["point"])
                         for p in state.points if p["technician_id"] == tech["id"] and p["type"] in (3, 5))
    return {"user": state.user_json(tech, req.site),
            "skills": tech["skills"],
            "data": {"projects_count": len(finished),
                     "total_income": sum(p["income"] for p in finished),
                     "total_offers": len(offers_of),
                     "accepted_offers": sum(1 for o in offers_of if o["status"] == 5),
                     "rank": 1 + [t["id"] for t in state.ranking()].index(tech["id"]),
                     "finance_points": int(finance_points),
                     "total_points": int(state.net_points(tech)),
                     "last_points": int(state.net_points(tech, int(time.time()) - 30 * 86400)),
                     "technicians_count": len(state.technicians)}}


@route(r"/api/ranking")
def ranking(state, req):
    since = int(time.time()) - 30 * 86400
    rows = []
    for tech in state.ranking()[:10]:
        user = state.user_json(tech, req.site)
        user["point"] = state.net_points(tech, since)
        rows.append(user)
    return rows


# --- shops and challenges (the app's Retrofit client)

@route(r"/api/shops")
def shops(state, req):
    district_id = as_int(req.query.get("district_id", "0"), "district_id")
    product_id = as_int(req.query.get("product_id", "0"), "product_id")
    names = {p["id"]: p["name"] for p in state.products}
    found = []
    for shop in state.shops:
        if district_id and shop["district_id"] != district_id:
            continue
        if product_id and product_id not in shop["product_ids"]:
            continue
        found.append({"id": shop["id"], "name": shop["name"], "owner_name": shop["owner_name"],
                      "address": shop["address"], "description": shop["description"],
                      "latitude": shop["latitude"], "longitude": shop["longitude"],
                      "phone_numbers": shop["phone_numbers"],
                      "products": [names[i] for i in shop["product_ids"]],
                      "images": ["%s/images/%s.png" % (req.site, name) for name in shop["images"]]})
    return found


def month_start():
    today = datetime.date.today()
    return today - datetime.timedelta(days=to_jalali(today)[2] - 1)


@route(r"/api/daily-challenge")
def daily_challenge(state, req):
    first = month_start()
    days = state.active_days(req.tech, first)
    elapsed = (datetime.date.today() - first).days + 1
    return {"gift_amount": len(days) * state.daily["gift_per_active_day"],
            "active_days": len(days), "idle_days": elapsed - len(days),
            "projects_count": len(state.finished_since(req.tech, first)),
            "active_dates": ["%04d/%02d/%02d" % to_jalali(d) for d in days],
            "help": state.daily["help"]}


@route(r"/api/monthly-challenge")
def monthly_challenge(state, req):
    first = month_start()
    finished = state.finished_since(req.tech, first)
    income = sum(p["income"] for p in finished)
    required_income = state.monthly["required_income"]
    if income >= required_income:
        progress = "<p>درآمد شما به حد نصاب رسیده است و پاداش این ماه به شما تعلق می گیرد.</p>"
    else:
        progress = "<p>تا رسیدن به حد نصاب %s تومان درآمد دیگر لازم است.</p>" % "{:,}".format(required_income - income)
    return {"days": len(state.active_days(req.tech, first)), "count": len(finished), "income": income,
            "required_income": required_income, "gift": state.monthly["gift"],
            "info": state.monthly["info"] + progress}


# --- web pages and files under the site root

@route(r"/(?P<name>faq|tutorial|tutorial2)", auth=False)
def web_page(state, req, name):
    return page(state.pages[name]["title"], state.pages[name]["body"])


@route(r"/app(?P<code>\d+)\.apk", auth=False)
def apk(state, req, code):
    if int(code) != state.app_version["code"]:
        raise ApiError(404, "no such version")
    return page("نسخه %s" % code, "<p>بسته نصبی نسخه %s در این سرور جایگزین موجود نیست.</p>" % code)


@route(r"/images/(?P<name>[\w-]+)\.png", auth=False)
def image(state, req, name):
    digest = zlib.crc32(name.encode("utf-8"))
    colour = (64 + digest % 160, 64 + (digest >> 8) % 160, 64 + (digest >> 16) % 160)
    return Reply(png(64, 64, colour), "image/png")


# --------------------------------------------------------------------------------------------
# HTTP


def parse_multipart(content_type, body):
    message = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
        b"Content-Type: " + content_type.encode("latin-1") + b"\r\n\r\n" + body)
    if not message.is_multipart():
        raise ApiError(400, "bad multipart body")
    fields, files = {}, {}
    for part in message.iter_parts():
        name = part.get_param("name", header="content-disposition")
        payload = part.get_payload(decode=True) or b""
        if part.get_filename() is None:
            fields[name] = payload.decode("utf-8", "replace")
        else:
            files[name] = {"filename": part.get_filename(), "size": len(payload)}
    return fields, files


class Handler(BaseHTTPRequestHandler):
    server_version = "piping24-stand-in"

    def do_GET(self):
        self.answer()

    do_POST = do_PUT = do_GET

    def log_message(self, format, *args):
        log("%s %s" % (self.address_string(), format % args))

    def read_body(self):
        if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
            chunks = []
            while True:
                size = int(self.rfile.readline().split(b";")[0], 16)
                if size == 0:
                    self.rfile.readline()
                    return b"".join(chunks)
                chunks.append(self.rfile.read(size))
                self.rfile.readline()
        return self.rfile.read(int(self.headers.get("Content-Length") or 0))

    def parse_body(self, raw):
        content_type = self.headers.get("Content-Type", "")
        if content_type.lower().startswith("multipart/"):
            return parse_multipart(content_type, raw)
        if not raw.strip():
            return {}, {}
        try:
            body = json.loads(raw.decode("utf-8"))
        except ValueError:
            raise ApiError(400, "body is not JSON")
        if not isinstance(body, dict):
            raise ApiError(400, "body must be a JSON object")
        return body, {}

    def signed_in(self, state):
        for header in ("Authorization", "Authorization-backup"):
            value = (self.headers.get(header) or "").strip()
            if value.startswith("Bearer "):
                value = value[len("Bearer "):].strip()
            if value in state.tokens:
                return state.technicians[state.tokens[value]]
        raise ApiError(401, "sign in first")

    def answer(self):
        state = self.server.state
        url = urllib.parse.urlsplit(self.path)
        path = re.sub(r"/+", "/", url.path)
        if len(path) > 1:
            path = path.rstrip("/")
        query = {key: values[0] for key, values in urllib.parse.parse_qs(url.query).items()}
        raw = self.read_body()
        try:
            for pattern, auth, handler in ROUTES:
                match = pattern.fullmatch(path)
                if match:
                    break
            else:
                raise ApiError(404, "no such endpoint")
            with state.lock:
                tech = self.signed_in(state) if auth else None
                body, files = self.parse_body(raw)
                site = "http://" + (self.headers.get("Host") or "%s:%d" % self.server.server_address[:2])
                result = handler(state, Request(tech, body, query, files, site), **match.groupdict())
        except ApiError as error:
            result = Reply(json.dumps({"error": error.message}, ensure_ascii=False), status=error.status)
        except Exception:
            traceback.print_exc()
            result = Reply(json.dumps({"error": "server error"}), status=500)
        if not isinstance(result, Reply):
            result = Reply(json.dumps(result, ensure_ascii=False))
        self.send_response(result.status)
        self.send_header("Content-Type", result.content_type)
        self.send_header("Content-Length", str(len(result.body)))
        for name, value in result.headers.items():
            self.send_header(name, value)
        self.end_headers()
        self.wfile.write(result.body)


class Server(ThreadingHTTPServer):
    allow_reuse_address = True
    daemon_threads = True


def make_server(port=DEFAULT_PORT, data_path=DEFAULT_DATA, host=DEFAULT_HOST):
    """A ready server (not yet serving); its state is server.state."""
    server = Server((host, port), Handler)
    server.state = State(data_path)
    return server


def main():
    parser = argparse.ArgumentParser(description="Stand-in for piping24's backend API.")
    parser.add_argument("--port", type=int, default=DEFAULT_PORT)
    parser.add_argument("--host", default=DEFAULT_HOST)
    parser.add_argument("--data", default=DEFAULT_DATA)
    args = parser.parse_args()
    server = make_server(args.port, args.data, args.host)
    log("piping24 stand-in API on http://%s:%d/api (data: %s)" % (args.host, server.server_address[1], args.data))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
