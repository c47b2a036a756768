package de.talnolor.maps.pojo;

/**
 * The reachability layer: tile URLs and the address that calculates the area reached.
 */
public class Reachability {

    private String url;
    private String retinaUrl;
    private String calculationUrl;
    /**
     * Minutes; null when not configured.
     */
    private Integer maxDuration;

    public String getUrl() {
        return url;
    }

    public String getRetinaUrl() {
        return retinaUrl;
    }

    public String getCalculationUrl() {
        return calculationUrl;
    }

    public Integer getMaxDuration() {
        return maxDuration;
    }
}
