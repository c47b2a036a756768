package de.talnolor.ui.span;

/**
 * A simple callback for Spannable operations.
 */
public interface SpanCallback {
    /**
     * BoxedTextSpan calls this on every draw, so it may run repeatedly.
     */
    void onAction();
}
