package de.talnolor.ui.adapter;

/**
 * Holds no members or behaviour.
 */
class TabPagerAdapterStub {
    // do nothing
}
