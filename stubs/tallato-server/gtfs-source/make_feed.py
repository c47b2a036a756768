#!/usr/bin/env python3
"""Builds the GTFS feed that the ticketing server replacement serves to co.tallato.gtfs.

For each agency folder here (GTFS text files named after the tables of schema.sql), writes
../gtfs/<agency>/feed_info.txt (one header and one data row, as the updaters read it) and
../gtfs/<agency>/sqlite.zip holding sqlite.db: the tables of schema.sql filled from the text files.
Usage: python3 stubs/tallato-server/gtfs-source/make_feed.py
"""
import csv, os, shutil, sqlite3, tempfile, zipfile

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '..', 'gtfs')

def build(agency):
    source = os.path.join(HERE, agency)
    target = os.path.join(OUT, agency)
    os.makedirs(target, exist_ok=True)
    work = tempfile.mkdtemp()
    db_path = os.path.join(work, 'sqlite.db')
    db = sqlite3.connect(db_path)
    with open(os.path.join(HERE, 'schema.sql')) as f:
        db.executescript(f.read())
    tables = [r[0] for r in db.execute("SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY rowid")]
    for table in tables:
        path = os.path.join(source, table + '.txt')
        if not os.path.exists(path):
            continue
        with open(path, newline='') as f:
            rows = list(csv.reader(f))
        header, body = rows[0], rows[1:]
        marks = ', '.join('?' for _ in header)
        db.executemany('INSERT INTO %s (%s) VALUES (%s)' % (table, ', '.join(header), marks),
                       [[None if v == '' else v for v in row] for row in body])
    db.commit()
    db.execute('VACUUM')
    db.close()
    with zipfile.ZipFile(os.path.join(target, 'sqlite.zip'), 'w', zipfile.ZIP_DEFLATED) as z:
        info = zipfile.ZipInfo('sqlite.db', date_time=(2016, 1, 1, 0, 0, 0))
        info.compress_type = zipfile.ZIP_DEFLATED
        with open(db_path, 'rb') as f:
            z.writestr(info, f.read())
    shutil.rmtree(work)
    with open(os.path.join(source, 'feed_info.txt'), newline='') as f:
        rows = list(csv.reader(f))
    keep = [i for i, name in enumerate(rows[0]) if name != 'agency_id']
    with open(os.path.join(target, 'feed_info.txt'), 'w', newline='') as f:
        w = csv.writer(f, lineterminator='\n')
        for row in rows[:2]:
            w.writerow([row[i] for i in keep])

for name in sorted(os.listdir(HERE)):
    if os.path.isdir(os.path.join(HERE, name)) and not name.startswith('_'):
        build(name)
