/*
 * Handles each queued intent on the IntentService worker thread and picks the save or the remove
 * handler by the intent's action string, passing the intent's extras. Null intents and unknown
 * actions are ignored. The service is also its own AppContextProvider and returns itself as the
 * Context, which is how remove opens its RecordStoreMap.
 */
package de.talnolor.external;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.talnolor.app.AppContextProvider;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.main.TalnolorApp;

public class TalnolorReconstructionService extends IntentService implements
        AppContextProvider {

    public TalnolorReconstructionService() {
        // IntentService uses this name for its worker thread.
        super("TalnolorReconstructionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The platform may deliver a null intent when it restarts the service, so there is no
        // action to read.
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if ("de.talnolor.reconstruction.action.save".equals(action)) {
            save(intent.getExtras());
        } else if ("de.talnolor.reconstruction.action.remove".equals(action)) {
            remove(intent.getExtras());
        }
    }

    private void save(Bundle bundle) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void remove(Bundle bundle) {
        RecordStoreMap storage = RecordStoreMap.open(getContext(),
                "order_saves");
        if (storage.isEmpty()) {
        }
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public TalnolorApp getTalnolorApp() {
        throw new UnsupportedOperationException();
    }

}
