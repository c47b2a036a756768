// Stand-in for the listener of an obfuscated two-finger rotation gesture detector (com.a.a.a.c,
// not a Maven artifact): a(detector) on each rotation step, b(detector) when the rotation begins,
// c(detector) when it ends.
package com.a.a.a;

public interface c {

    /** A rotation step; true consumes it, so the next delta starts from the current angle. */
    boolean a(b detector);

    /** Two fingers are down; true starts the rotation gesture. */
    boolean b(b detector);

    /** The rotation gesture has ended. */
    void c(b detector);
}
