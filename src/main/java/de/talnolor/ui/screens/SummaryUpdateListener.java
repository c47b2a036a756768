/*
 * Called when a setting editor finishes; it reads the item's current summary again and writes it
 * onto the button that opened the editor.
 */
package de.talnolor.ui.screens;

class SummaryUpdateListener implements SettingDoneCallback {
    final SettingItemClickListener clickListener;

    SummaryUpdateListener(SettingItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDone() {
        clickListener.button.setSummaryText(clickListener.item.getSummary());
    }
}
