/*
 * Exposes a binary source's producer name, type number and info text.
 */
package de.talnolor.data.binary;

public interface BinarySource
{
    String getProducerName();

    int getTypeId();

    String getInfoText();
}
