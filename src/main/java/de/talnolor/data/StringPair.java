/*
 * Immutable, serializable pair of strings: a key and a value, both set once at construction.
 */
package de.talnolor.data;

import java.io.Serializable;

public class StringPair implements Serializable {
        public final String key;
        public final String value;
        public StringPair(String key, String value) {
            this.key = key;
            this.value = value;
        }
}
