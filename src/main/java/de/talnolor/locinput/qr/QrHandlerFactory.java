/*
 * Factory for QR handlers: create always returns a new NotImplementedQrHandler built from the
 * given arguments.
 */
package de.talnolor.locinput.qr;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.locinput.parser.InputParser;

public class QrHandlerFactory
{
    public static QrHandler create(@NonNull AppContextProvider contextProvider,
            @Nullable BaseDialogFragment fragment, @NonNull InputParser callback)
    {
        return new NotImplementedQrHandler(contextProvider, fragment, callback);
    }
}
