/*
 * Resumes the startup chain after an order-2 info dialog. Whatever value arrives, it moves on to
 * the entry after the one that showed the dialog.
 */
package de.talnolor.app;

import de.talnolor.main.LinkedEntry;
import de.talnolor.main.ValueListener;

class StartupContinueCallback implements ValueListener {
    final StartupRunnable outer;
    final LinkedEntry result;

    StartupContinueCallback(StartupRunnable outer, LinkedEntry result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public void onValueChanged(int value) {
        outer.handleResult(result.getNext());
    }
}
