package de.talnolor.data.connection;

import de.talnolor.data.Descriptor;

import java.io.Serializable;

/**
 * Simple encapsulation of just a string to use it as a descriptor
 */
public class SimpleText extends Descriptor implements Serializable {

    private String text;


    public SimpleText( String text ) {
        this.text = text;
    }


    @Override
    public String describe() {
        // Returns the text as given to the constructor, null included.
        return this.text;
    }
}
