#!/usr/bin/env python3
"""Stand-in for the IPTV portal the app talks to (the real one cannot be had here).

A small working server: it answers the app's form POSTs (username, password, action, plus
category_id / vod_id / series_id / stream_id) with Xtream-style JSON computed from the data file
beside it (portal-data.json), serves the portal configuration and contact details the splash
screen reads, a small square PNG for every logo, and a short silent WAV for every stream URL (base/username/password/id).

    python3 stubs/portal/portal.py [--port 8765]
"""
import base64
import io
import json
import os
import struct
import sys
import time
import wave
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'portal-data.json')))


def account(params):
    user, password = params.get('username', ''), params.get('password', '')
    for acc in DATA['accounts']:
        if (acc['username'] == user and acc['password'] == password) or (acc['pin'] and acc['pin'] == user):
            return acc
    return None


def user_info(acc, host):
    if acc is None:
        return {'user_info': {'auth': 0}}
    expired = acc['exp_date'] < time.time()
    return {
        'user_info': {'username': acc['username'], 'password': acc['password'], 'auth': 1,
                      'status': 'Expired' if expired else 'Active', 'exp_date': str(acc['exp_date']),
                      'created_at': str(acc['created_at']),
                      'max_connections': '1', 'active_cons': '0'},
        'server_info': {'url': host.split(':')[0], 'port': host.split(':')[-1], 'server_protocol': 'http',
                        'timestamp_now': int(time.time())},
    }


def by_category(items, params):
    cat = params.get('category_id')
    return [i for i in items if cat in (None, '', i['category_id'])]


def epg_listings(stream_id):
    """Now and next programmes of a channel, laid around the current time, titles base64 as the API sends them."""
    out = []
    for channel in DATA['live_streams']:
        if str(channel['stream_id']) != str(stream_id):
            continue
        start = int(time.time()) // 3600 * 3600
        for n, prog in enumerate(channel.get('epg', [])):
            begin, end = start + n * 3600, start + (n + 1) * 3600
            out.append({'id': str(n + 1), 'epg_id': str(stream_id), 'lang': 'en', 'channel_id': channel['epg_channel_id'],
                        'title': base64.b64encode(prog['title'].encode()).decode(),
                        'description': base64.b64encode(prog['description'].encode()).decode(),
                        'start': time.strftime('%Y-%m-%d %H:%M:%S', time.localtime(begin)),
                        'end': time.strftime('%Y-%m-%d %H:%M:%S', time.localtime(end)),
                        'start_timestamp': str(begin), 'stop_timestamp': str(end),
                        'now_playing': 1 if n == 0 else 0, 'has_archive': channel.get('tv_archive', 0)})
    return {'epg_listings': out}


def answer(params, host):
    acc = account(params)
    action = params.get('action', '')
    if not action:
        return user_info(acc, host)
    if acc is None or acc['exp_date'] < time.time():
        return {'user_info': {'auth': 0}}
    if action in ('get_live_categories', 'get_vod_categories', 'get_series_categories'):
        return DATA[action.replace('get_', '')]
    if action == 'get_live_streams':
        return [{k: v for k, v in c.items() if k != 'epg'} for c in by_category(DATA['live_streams'], params)]
    if action == 'get_vod_streams':
        return [{k: v for k, v in m.items() if k != 'info'} for m in by_category(DATA['vod_streams'], params)]
    if action == 'get_series':
        return [{k: v for k, v in s.items() if k != 'episodes'} for s in by_category(DATA['series'], params)]
    if action == 'get_vod_info':
        for m in DATA['vod_streams']:
            if str(m['stream_id']) == params.get('vod_id'):
                data = {k: v for k, v in m.items() if k != 'info'}
                return {'info': m['info'], 'movie_data': data}
        return {'info': [], 'movie_data': []}
    if action == 'get_series_info':
        for s in DATA['series']:
            if str(s['series_id']) == params.get('series_id'):
                seasons = sorted(s['episodes'], key=int)
                return {'back': (s['backdrop_path'] or [s['cover']])[0],
                        'seasons': [{'season_number': int(n), 'name': 'Season ' + n} for n in seasons],
                        'info': {k: v for k, v in s.items() if k != 'episodes'}, 'episodes': s['episodes']}
        return {'seasons': [], 'info': [], 'episodes': []}
    if action in ('get_short_epg', 'get_simple_data_table'):
        return epg_listings(params.get('stream_id'))
    return {'error': 'unknown action ' + action}


def silent_wav():
    buf = io.BytesIO()
    with wave.open(buf, 'wb') as w:
        w.setnchannels(1)
        w.setsampwidth(2)
        w.setframerate(8000)
        w.writeframes(struct.pack('<h', 0) * 8000)
    return buf.getvalue()


def logo(path):
    """A small solid square whose colour comes from the logo's name."""
    rgb = bytes((hash(path) >> s) & 0xFF | 0x40 for s in (0, 8, 16))
    raw = b''.join(b'\0' + rgb * 32 for _ in range(32))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xFFFFFFFF)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 32, 32, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def params(self):
        url = urlparse(self.path)
        params = {k: v[0] for k, v in parse_qs(url.query).items()}
        length = int(self.headers.get('Content-Length') or 0)
        if length:
            body = self.rfile.read(length).decode()
            params.update({k: v[0] for k, v in parse_qs(body).items()})
        return url.path, params

    def send(self, status, body, kind='application/json'):
        if not isinstance(body, bytes):
            body = json.dumps(body).encode()
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def route(self):
        path, params = self.params()
        host = self.headers.get('Host', 'localhost')
        if path.endswith('/portal.json'):
            return self.send(200, {'portal': 'http://%s' % host, 'host': 'http://%s' % host})
        if path.endswith('/contact.json'):
            return self.send(200, DATA['contact'])
        if path.endswith('.png'):
            return self.send(200, logo(path), 'image/png')
        parts = path.strip('/').split('/')
        if len(parts) >= 4 and parts[0] in ('live', 'movie', 'series') or len(parts) == 3 and parts[0] != 'api':
            return self.send(200, silent_wav(), 'audio/wav')
        # logo paths in the data file are relative to this server
        body = json.dumps(answer(params, host)).replace('"/logo/', '"http://%s/logo/' % host)
        return self.send(200, body.encode())

    do_GET = route
    do_POST = route

    def log_message(self, fmt, *args):
        sys.stderr.write('portal: ' + fmt % args + '\n')


if __name__ == '__main__':
    port = int(sys.argv[sys.argv.index('--port') + 1]) if '--port' in sys.argv else 8765
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
