"""Test-side start of the stand-in API server whose bank gateway answers paid.

Only tests use this: it imports stubs/server.py, sets GATEWAY.answers_paid and serves as
`python3 stubs/server.py` would (same arguments)."""

import os
import sys

sys.dont_write_bytecode = True
sys.path.insert(0, os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "..", "..", "stubs"))

import server  # noqa: E402

server.GATEWAY.answers_paid = True
server.main()
