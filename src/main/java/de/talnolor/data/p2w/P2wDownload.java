package de.talnolor.data.p2w;

import de.talnolor.data.DateTime;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.utils.TimeParser;

/**
 * A P2W download location.
 */
public class P2wDownload {
    /**
     * There are no setters, so an updated time needs a new P2wDownload, as DownloadTask creates.
     */
    private final SearchRequest request;
    private String url;
    private DateTime time;
    
    /**
     * Creates a new P2wDownload object with the specified parameters.
     * @param request Search request the download is based on
     * @param url Download URL
     * @param time Time of availability
     */
    public P2wDownload(SearchRequest request, String url, DateTime time) {
        this.request = request;
        this.url = url;
        this.time = time;
    }
    
    /**
     * Creates a new P2wDownload object with the specified parameters.
     * @param request Search request the download is based on
     * @param url Download URL
     * @param time String representation of the time of availability
     */
    public P2wDownload(SearchRequest request, String url, String time) {
        // The server's time string is converted by TimeParser.parseRelativeTime once, when the
        // object is built.
        this(request, url, TimeParser.parseRelativeTime(time));
    }
    
    /**
     * @return Search request object.
     */
    public SearchRequest getRequest() {
        return request;
    }
    
    /**
     * @return Location URL of the data file.
     */
    public String getUrl() {
        return url;
    }
    
    /**
     * @return Time of availability
     */
    public DateTime getTime() {
        return time;
    }
}
