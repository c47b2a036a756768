/*
 * Produces export text and reports it to the listener, either at once or after a link request.
 */
package de.talnolor.export;

public interface ExportStrategy {
    void export(ExportListener listener, boolean running);
}
