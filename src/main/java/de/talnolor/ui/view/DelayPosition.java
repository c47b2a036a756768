/*
 * Three positions with integer ids 0 to 2. fromId scans values() to map an id back and throws
 * IllegalArgumentException for any other id, such as 3.
 */
package de.talnolor.ui.view;

// constants
public enum DelayPosition {
    SAME_LINE(0),
    NEW_LINE(1),
    AUTO(2);

    private final int id;
    DelayPosition(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static DelayPosition fromId(int id) {
        for (DelayPosition type : values()) {
            if (type.getId() == id) {
                return type;
            }
        }
        throw new IllegalArgumentException("Invalid DelayPosition! ID was " + id);
    }
}
