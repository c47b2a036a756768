/*
 * Command handler for ProductSelectionScreen. Creating it adds a done command to the screen; when
 * that command fires, the chosen products are encoded into the search request, the request is
 * handed to the holder and the parent screen is shown again.
 */
package de.talnolor.ui.screens;

import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.framework.CommandListener;
import de.talnolor.utils.TextCodec;

class ProductSelectionResultListener implements CommandListener {
    final ProductSelectionScreen screen;
    private final Command mDoneCmd;

    public ProductSelectionResultListener(ProductSelectionScreen screen) {
        this.screen = screen;
        mDoneCmd = new Command("", Command.TYPE_DONE, 1);
        screen.addItem(mDoneCmd);
    }

    @Override
    public void onCommand(Command c, BaseDialogFragment s) {
        // Matched by identity, so only the command created here triggers the save; every other
        // command is ignored.
        if (c == mDoneCmd) {
            // Set products field of the query
            screen.request.setProductsField(TextCodec.toReversedBinary(screen.selectedProducts));
            screen.requestHolder.setRequest(screen.request);

            // Force screen to be shown
            screen.talnolorContext.getTalnolorApp().showScreen(screen.parentScreen, screen.parentScreen, 9);
        }
    }
}
