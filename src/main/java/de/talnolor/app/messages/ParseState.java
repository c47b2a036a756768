package de.talnolor.app.messages;

/**
 * Where the mapping parser is: outside a container, in a container, in a tag, or in a tag's
 * format.
 */
enum ParseState {
    NONE,
    CONTAINER,
    TAG,
    FORMAT
}
