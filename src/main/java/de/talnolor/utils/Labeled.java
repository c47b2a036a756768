package de.talnolor.utils;

/**
 * Interface describing displayable objects for user interactions.
 */
public interface Labeled {
    /**
     * @return A UI representation of the object. Should be human readable and could be localized.
     */
    String getLabel();
}
