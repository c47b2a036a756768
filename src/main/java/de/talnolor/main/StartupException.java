package de.talnolor.main;

/**
 * An exception carrying a code and a text.
 */
public class StartupException extends Exception {
    String code;

    String text;

    /**
     * Both values are stored as given; null is accepted for either.
     */
    public StartupException(String code, String text) {
        this.code = code;
        this.text = text;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return code;
    }
}
