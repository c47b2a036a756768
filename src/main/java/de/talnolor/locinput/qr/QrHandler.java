/*
 * Base for QR input handlers: subclasses report support through isSupported and start input
 * through show, and the constructor keeps only the parser.
 */
package de.talnolor.locinput.qr;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.locinput.parser.InputParser;

public abstract class QrHandler
{
    private InputParser callback;

    public QrHandler(@NonNull AppContextProvider contextProvider,
            @Nullable BaseDialogFragment fragment, @NonNull InputParser callback)
    {
        this.callback = callback;
    }

    public abstract boolean isSupported();

    public abstract void show();
}
