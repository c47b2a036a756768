package de.talnolor.data.p2w;

import de.talnolor.data.request.SearchRequest;

/**
 * Downloaded P2W data for a search request.
 */
public class P2wResult {
    private final SearchRequest request;
    /**
     * Null until setData is called. getData returns this same array, so a caller's changes to it
     * show here.
     */
    private byte[] data;
    
    /**
     * Creates a new P2wResult object for the specified request.
     * @param request Search request the download is based on
     */
    public P2wResult(SearchRequest request) {
        this.request = request;
    }
    
    /**
     * @return Search request object.
     */
    public SearchRequest getRequest() {
        return request;
    }
    
    /**
     * @return The downloaded data.
     */
    public byte[] getData() {
        return data;
    }
    
    public void setData(byte[] data) {
        this.data = data;
    }
}
