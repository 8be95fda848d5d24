#!/usr/bin/env python3
"""Stand-in for the store API, which can't be had here: it serves the files under stubs/ on
http://localhost:8089, where pricelessfoods.properties points the app. A store's regions are
stubs/api/1/stores/<store id>/regions; a store without that file gets 404.
Start it with: python3 stubs/api_server.py"""
import functools
import http.server
import os

handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=os.path.dirname(os.path.abspath(__file__)))
http.server.ThreadingHTTPServer(("localhost", 8089), handler).serve_forever()
