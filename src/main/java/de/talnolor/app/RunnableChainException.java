/*
 * Thrown by RunnableChain for adding after start or starting twice.
 */
package de.talnolor.app;

public class RunnableChainException extends IllegalStateException {

    RunnableChainException (String detail) {
        super(detail);
    }

}
