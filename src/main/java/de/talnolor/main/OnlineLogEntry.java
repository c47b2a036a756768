package de.talnolor.main;

/**
 * One queued online log request: the log URL, its query, the log level and the entry's number in
 * the queue of that URL.
 */
public class OnlineLogEntry {

    private final String url;
    private final String query;
    private final int level;
    private final int id;

    public OnlineLogEntry(String url, String query, int level, int id) {
        this.url = url;
        this.query = query;
        this.level = level;
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getQuery() {
        return query;
    }

    public int getLevel() {
        return level;
    }

    public int getId() {
        return id;
    }
}
