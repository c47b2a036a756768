/*
 * Holds eight string values handed to the constructor in a fixed positional order. The class
 * declares no accessors or setters.
 */
package co.tallato.sdk;

public final class DaiuRequestObject {

    private String client_id;
    private String aii;
    private String osi;
    private String device_model;
    private String device_nickname;
    private String device_os;
    private String device_os_version;
    private String app_version;


    /**
     * The arguments map one-to-one, in order, onto the eight fields declared above.
     */
    public DaiuRequestObject(String ci, String aii, String osi, String dm, String dn, String dos, String dosv, String av) {
        this.client_id = ci;
        this.aii = aii;
        this.osi = osi;
        this.device_model = dm;
        this.device_nickname = dn;
        this.device_os = dos;
        this.device_os_version = dosv;
        this.app_version = av;
    }

}
