/*
 * Holds an overlay layer's URLs, id, key and host settings, with zoom limits inherited from
 * Zoomable; the getters return the stored fields unchanged, null when unset.
 */
package de.talnolor.maps.pojo;

/**
 * Represents an overlay layer.
 */
public class HaitiLayer extends Zoomable {

    private String url;
    private String retinaUrl;
    private String key;
    private String id;
    /**
     * Boxed, so an absent value reads as null rather than 0.
     */
    private Integer maxHosts;
    private String hostFormat;
    private String hosts;

    public String getUrl() {
        return url;
    }

    public String getRetinaUrl() {
        return retinaUrl;
    }

    @Deprecated
    public String getKey() {
        return key;
    }

    public String getId() {
        return id;
    }

    @Deprecated
    public Integer getMaxHosts() {
        return maxHosts;
    }

    @Deprecated
    public String getHostFormat() {
        return hostFormat;
    }

    public String getHosts() {
        return hosts;
    }
}
