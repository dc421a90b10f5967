#!/usr/bin/env python3
"""Stand-in for the city's web service (bundle info, the data pack, the news and events feeds,
their images and attachments), built from the files of a data folder.

    python3 stubs/city_server.py [data folder] [port]

The data folder (default: city_data beside this file) holds:
  mykrk.sql     the SQL script sqlite3 turns into the pack's mykrk.sqlite
  pack/         files put into the pack as they are (images, the map file)
  rss.xml       the news feed, events.xml the events feed: @DAY(n)@ and @RSSDATE(n)@ become
                the date n days from today in each feed's date format, @FEED@ the feed's own URL
  img/, zalacznik/  images and attachments the feeds name, served from files
The app's host names point here through stubs/hosts (see README)."""
import datetime
import io
import os
import re
import sqlite3
import sys
import tempfile
import zipfile
from email.utils import format_datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(__file__), 'city_data'))
PORT = int(sys.argv[2]) if len(sys.argv) > 2 else 80


def build_pack(no_foto):
    """The data pack: the database made from the SQL script, and the files of pack/."""
    with tempfile.TemporaryDirectory() as tmp:
        db_path = os.path.join(tmp, 'mykrk.sqlite')
        db = sqlite3.connect(db_path)
        with open(os.path.join(DATA, 'mykrk.sql'), encoding='utf-8') as script:
            db.executescript(script.read())
        db.close()
        out = io.BytesIO()
        with zipfile.ZipFile(out, 'w', zipfile.ZIP_DEFLATED) as pack:
            pack.write(db_path, 'mykrk.sqlite')
            for name in sorted(os.listdir(os.path.join(DATA, 'pack'))):
                if not (no_foto and '_gallery' in name):
                    pack.write(os.path.join(DATA, 'pack', name), name)
        return out.getvalue()


def fill_dates(text, feed_url):
    today = datetime.datetime.now().astimezone()

    def day(match):
        return '{:%Y-%m-%d}'.format(today + datetime.timedelta(days=int(match.group(1))))

    def rss_date(match):
        return format_datetime(today + datetime.timedelta(days=int(match.group(1))))

    text = re.sub(r'@DAY\((-?\d+)\)@', day, text)
    text = re.sub(r'@RSSDATE\((-?\d+)\)@', rss_date, text)
    return text.replace('@FEED@', feed_url)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        query = parse_qs(url.query)
        host = self.headers.get('Host', 'localhost').split(':')[0]
        path = url.path
        if path.endswith('/getBundleInfo2013'):
            no_foto = query.get('NO_FOTO', ['0'])[0]
            size = len(build_pack(no_foto == '1'))
            body = ('<?xml version="1.0" encoding="UTF-8"?>\n'
                    '<ns2:bundleInfo xmlns:ns2="http://city.example/bundle">'
                    '<ns2:path>http://www.city.example/webservices/pack/krakow.zip?NO_FOTO=%s</ns2:path>'
                    '<ns2:size>%d</ns2:size><ns2:version>2.0</ns2:version></ns2:bundleInfo>') % (no_foto, size)
            self.answer(body.encode(), 'text/xml')
        elif path.endswith('/pack/krakow.zip'):
            self.answer(build_pack(query.get('NO_FOTO', ['0'])[0] == '1'), 'application/zip')
        elif path.startswith('/feeds/app_rss/') or path.startswith('/feeds/rss/'):
            self.feed('rss.xml', 'http://%s%s' % (host, path))
        elif path.startswith('/feeds/kalendarium/'):
            self.feed('events.xml', 'http://%s%s' % (host, path))
        else:
            self.file(path)

    def feed(self, name, feed_url):
        with open(os.path.join(DATA, name), encoding='utf-8') as template:
            self.answer(fill_dates(template.read(), feed_url).encode('utf-8'), 'text/xml; charset=utf-8')

    def file(self, path):
        parts = [p for p in path.split('/') if p]
        if parts and parts[0] in ('img', 'zalacznik') and '..' not in parts:
            full = os.path.join(DATA, *parts)
            if os.path.isfile(full):
                with open(full, 'rb') as f:
                    self.answer(f.read(), 'application/octet-stream')
                return
        self.send_error(404)

    def answer(self, body, content_type):
        self.send_response(200)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', PORT), Handler).serve_forever()
