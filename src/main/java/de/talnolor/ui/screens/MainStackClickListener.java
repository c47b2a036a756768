package de.talnolor.ui.screens;

import android.content.DialogInterface;

/**
 * Listens for selection of a new main stack.
 */
class MainStackClickListener implements DialogInterface.OnClickListener {
    /**
     * The calling setting item.
     */
    final MainStackSetting owner;

    /**
     * The callback passed to the asynchronous call.
     */
    final SettingDoneCallback callback;

    /**
     * Creates a new {@code MainStackClickListener} object.
     *
     * @param owner    the calling setting item.
     * @param callback the callback passed to the asynchronous call.
     */
    MainStackClickListener(MainStackSetting owner, SettingDoneCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog was built from mainStackNames in the same order as mainStacks, so which
        // indexes mainStacks directly.
        owner.owner.talnolorContext.getMainActivity().setMainStack(owner.mainStacks.get(which), true);

        // The callback is optional and runs only after the main stack was switched.
        if (callback != null) {
            callback.onDone();
        }
    }

}
