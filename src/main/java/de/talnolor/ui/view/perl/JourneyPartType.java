package de.talnolor.ui.view.perl;

/**
 * Defines how a perl should be drawn (colors, UI position) depending on its position
 * in a traveled connection.
 *
 */
public enum JourneyPartType {
    /**
     * These ids are the values of the perlType XML attribute read in BasePerlView. Changing them
     * changes what existing layouts mean.
     */
    START(0),
    CHANGE(1),
    STOPOVER(2),
    END(3),
    LINE(4),
    WALK(5);

    private final int id;

    JourneyPartType(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public static JourneyPartType fromId(int id) {
        for (JourneyPartType perlType : JourneyPartType.values()) {
            if (perlType.getId() == id) {
                return perlType;
            }
        }

        // An id with no match throws rather than falling back to a default.
        throw new IllegalArgumentException("Invalid PerlType! ID was " + id);
    }
}
