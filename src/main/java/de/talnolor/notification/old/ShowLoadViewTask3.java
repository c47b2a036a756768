package de.talnolor.notification.old;

import de.talnolor.android.R;

class ShowLoadViewTask3 implements Runnable {
    final ConnectionCallback screen;

    ShowLoadViewTask3(ConnectionCallback screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        screen.screen.progressDialog.show();
        // Set after show(), because the dialog builds its own layout when first shown and would
        // replace an earlier view.
        screen.screen.progressDialog.setContentView(R.layout.haf_load_view);
    }

}
