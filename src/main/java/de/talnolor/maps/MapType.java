package de.talnolor.maps;

/**
 * Base map shown under the overlays. The id is what saved map states store.
 */
public enum MapType {
    EMPTY(0),
    NORMAL(1),
    SATELLITE(2);

    private final int id;

    MapType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Unknown ids give NORMAL.
     */
    public static MapType fromId(int id) {
        for (MapType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return NORMAL;
    }
}
