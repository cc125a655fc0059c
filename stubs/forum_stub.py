#!/usr/bin/env python3
"""Stand-in for the forum service and the GIF service, which can't be had here: a small HTTP
server that answers from the data file it is given.

    python3 stubs/forum_stub.py PORT DATA_FILE

GET  /forum/<id>/gallery?page=N&per_page=M  the forum's gallery cards, newest first, one page
GET  /forum/<id>/subforums                  the forum's subforum tree, flat, with parent ids
POST /forum/<id>/report                     records the action in the body; answers its count
GET  /gif/search?q=WORDS&page=N&per_page=M  GIFs whose title or tags hold every word, one page
GET  /media/<name>                          a file of the media folder beside the data file
An unknown forum answers 404.
"""
import json
import os
import sys
from collections import Counter
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = json.load(open(sys.argv[2]))
MEDIA = os.path.join(os.path.dirname(os.path.abspath(sys.argv[2])), 'media')
REPORTS = Counter()


def page_of(items, query):
    page = int(query.get('page', ['1'])[0])
    per_page = int(query.get('per_page', ['10'])[0])
    return items[(page - 1) * per_page:page * per_page]


class Handler(BaseHTTPRequestHandler):

    def absolute(self, item):
        # media paths in the data file are made absolute with the address the client asked
        return {k: 'http://%s%s' % (self.headers['Host'], v) if isinstance(v, str) and v.startswith('/media/')
                else v for k, v in item.items()}

    def send(self, code, body, kind='application/json'):
        if kind == 'application/json':
            body = json.dumps(body).encode()
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        parts = url.path.strip('/').split('/')
        if parts[0] == 'media' and len(parts) == 2 and os.path.isfile(os.path.join(MEDIA, parts[1])):
            with open(os.path.join(MEDIA, parts[1]), 'rb') as f:
                return self.send(200, f.read(), 'image/png')
        if parts[:2] == ['gif', 'search']:
            words = query.get('q', [''])[0].lower().split()
            found = [g for g in DATA['gifs']
                     if words and all(w in (g['title'] + ' ' + ' '.join(g['tags'])).lower() for w in words)]
            return self.send(200, {'total': len(found), 'gifs': [self.absolute(g) for g in page_of(found, query)]})
        forum = DATA['forums'].get(parts[1]) if len(parts) == 3 and parts[0] == 'forum' else None
        if forum is None:
            return self.send(404, {'error': 'no such forum or path'})
        if parts[2] == 'gallery':
            cards = sorted(forum['gallery'], key=lambda c: c['time'], reverse=True)
            return self.send(200, {'cards': [self.absolute(c) for c in page_of(cards, query)]})
        if parts[2] == 'subforums':
            return self.send(200, {'subforums': forum['subforums']})
        self.send(404, {'error': 'no such path'})

    def do_POST(self):
        parts = urlparse(self.path).path.strip('/').split('/')
        action = self.rfile.read(int(self.headers.get('Content-Length', 0))).decode()
        if len(parts) != 3 or parts[0] != 'forum' or parts[1] not in DATA['forums'] or parts[2] != 'report':
            return self.send(404, {'error': 'no such forum or path'})
        REPORTS[(parts[1], action)] += 1
        self.send(200, {'action': action, 'count': REPORTS[(parts[1], action)]})


ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler).serve_forever()
