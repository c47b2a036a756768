-- GTFS tables as co.tallato.gtfs reads them (GtfsDb, Stop, StopTime, Trip, Shape, Agency,
-- CalendarDates, GtfsRegion). The same statements make the app's empty GTFS.db (AssetsDb), into
-- which GtfsDb.updateDatabase merges a downloaded feed: it copies every table of the feed in the
-- order below and appends "_<agency_id>" to primary and foreign key columns (not agency_id,
-- region_id, shape_id), so every keyed table has an agency_id column. Tables with a primary key
-- are WITHOUT ROWID: they get no sqlite_autoindex row in sqlite_master, which the merge would
-- otherwise take for a second copy of the table. Deleting an agency cascades to all its rows.
-- DownloadFileDatabaseHelper takes a feed whose sqlite_master has exactly the 17 tables it copies:
-- the 13 read tables, the GTFS frequencies, transfers and fare_attributes, and android_metadata
-- (the locale table an Android database carries).
CREATE TABLE agency (agency_id TEXT PRIMARY KEY, agency_name TEXT, agency_url TEXT, agency_timezone TEXT,
    agency_lang TEXT, agency_phone TEXT, agency_fare_url TEXT) WITHOUT ROWID;
CREATE TABLE agency_additional (agency_id TEXT PRIMARY KEY REFERENCES agency (agency_id) ON DELETE CASCADE,
    primary_color TEXT, secondary_color TEXT, circle_logo TEXT, secondary_logo TEXT) WITHOUT ROWID;
CREATE TABLE feed_info (agency_id TEXT REFERENCES agency (agency_id) ON DELETE CASCADE, feed_publisher_name TEXT,
    feed_publisher_url TEXT, feed_lang TEXT, feed_start_date TEXT, feed_end_date TEXT, feed_version REAL);
CREATE TABLE calendar (service_id TEXT PRIMARY KEY, monday INTEGER, tuesday INTEGER, wednesday INTEGER,
    thursday INTEGER, friday INTEGER, saturday INTEGER, sunday INTEGER, start_date TEXT, end_date TEXT,
    agency_id TEXT REFERENCES agency (agency_id) ON DELETE CASCADE) WITHOUT ROWID;
CREATE TABLE calendar_dates (service_id TEXT REFERENCES calendar (service_id) ON DELETE CASCADE, date TEXT,
    exception_type INTEGER, agency_id TEXT REFERENCES agency (agency_id) ON DELETE CASCADE);
CREATE TABLE routes (route_id TEXT PRIMARY KEY, agency_id TEXT REFERENCES agency (agency_id) ON DELETE CASCADE,
    route_short_name TEXT, route_long_name TEXT, route_desc TEXT, route_type INTEGER, route_url TEXT,
    route_color TEXT, route_text_color TEXT) WITHOUT ROWID;
CREATE TABLE shapes (shape_id TEXT, shape_pt_lat REAL, shape_pt_lon REAL, shape_pt_sequence INTEGER,
    shape_dist_traveled REAL, agency_id TEXT REFERENCES agency (agency_id) ON DELETE CASCADE);
CREATE TABLE trips (trip_id TEXT PRIMARY KEY, route_id TEXT REFERENCES routes (route_id) ON DELETE CASCADE,
    service_id TEXT REFERENCES calendar (service_id) ON DELETE CASCADE, trip_headsign TEXT, trip_short_name TEXT,
    direction_id INTEGER, block_id TEXT, shape_id TEXT, wheelchair_accessible INTEGER,
    agency_id TEXT REFERENCES agency (agency_id) ON DELETE CASCADE) WITHOUT ROWID;
CREATE TABLE stops (stop_id TEXT PRIMARY KEY, stop_code TEXT, stop_name TEXT, stop_desc TEXT, stop_lat REAL,
    stop_lon REAL, zone_id TEXT, stop_url TEXT, location_type TEXT, parent_station TEXT, stop_timezone TEXT,
    wheelchair_boarding INTEGER, agency_id TEXT REFERENCES agency (agency_id) ON DELETE CASCADE) WITHOUT ROWID;
CREATE TABLE stop_times (trip_id TEXT REFERENCES trips (trip_id) ON DELETE CASCADE, arrival_time TEXT,
    departure_time TEXT, stop_id TEXT REFERENCES stops (stop_id) ON DELETE CASCADE, stop_sequence INTEGER,
    stop_headsign TEXT, pickup_type INTEGER, drop_off_type INTEGER, shape_dist_traveled REAL,
    agency_id TEXT REFERENCES agency (agency_id) ON DELETE CASCADE);
CREATE TABLE regions (region_id TEXT, region_name TEXT, region_type TEXT,
    agency_id TEXT REFERENCES agency (agency_id) ON DELETE CASCADE);
CREATE TABLE stop_regions (stop_id TEXT REFERENCES stops (stop_id) ON DELETE CASCADE, region_id TEXT,
    agency_id TEXT REFERENCES agency (agency_id) ON DELETE CASCADE);
CREATE TABLE fare_rules (fare_id TEXT, route_id TEXT, origin_id TEXT, destination_id TEXT, contains_id TEXT,
    agency_id TEXT REFERENCES agency (agency_id) ON DELETE CASCADE);
CREATE TABLE frequencies (trip_id TEXT REFERENCES trips (trip_id) ON DELETE CASCADE, start_time TEXT, end_time TEXT,
    headway_secs INTEGER, exact_times INTEGER, agency_id TEXT REFERENCES agency (agency_id) ON DELETE CASCADE);
CREATE TABLE transfers (from_stop_id TEXT REFERENCES stops (stop_id) ON DELETE CASCADE,
    to_stop_id TEXT REFERENCES stops (stop_id) ON DELETE CASCADE, transfer_type INTEGER, min_transfer_time INTEGER,
    agency_id TEXT REFERENCES agency (agency_id) ON DELETE CASCADE);
CREATE TABLE fare_attributes (fare_id TEXT PRIMARY KEY, price REAL, currency_type TEXT, payment_method INTEGER,
    transfers INTEGER, transfer_duration INTEGER, agency_id TEXT REFERENCES agency (agency_id) ON DELETE CASCADE) WITHOUT ROWID;
CREATE TABLE android_metadata (locale TEXT);
