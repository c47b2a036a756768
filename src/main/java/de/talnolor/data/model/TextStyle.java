/*
 * Mutable NameInfo holding a font name, family, color name and three integer sizes, each written
 * by its own setter. The getters return these values under other names: getName, getShortName and
 * getLongName return the font name, family and color name, and getStartIndex, getEndIndex and
 * getCount return font size, line height and letter spacing. Strings default to null and numbers
 * to 0.
 */
package de.talnolor.data.model;

import de.talnolor.data.NameInfo;

import java.io.Serializable;

public class TextStyle implements NameInfo, Serializable {
    private String fontName;
    private String fontFamily;
    private String colorName;
    private int fontSize;
    private int lineHeight;
    private int letterSpacing;

    @Override
    public String getName() {
        return this.fontName;
    }

    public void setFontName(String value) {
        this.fontName = value;
    }

    @Override
    public String getShortName() {
        return this.fontFamily;
    }

    public void setFontFamily(String value) {
        this.fontFamily = value;
    }

    @Override
    public String getLongName() {
        return this.colorName;
    }

    public void setColorName(String value) {
        this.colorName = value;
    }

    @Override
    public int getStartIndex() {
        return this.fontSize;
    }

    public void setFontSize(int value) {
        this.fontSize = value;
    }

    @Override
    public int getEndIndex() {
        return this.lineHeight;
    }

    public void setLineHeight(int value) {
        this.lineHeight = value;
    }

    @Override
    public int getCount() {
        return this.letterSpacing;
    }

    public void setLetterSpacing(int value) {
        this.letterSpacing = value;
    }
}
