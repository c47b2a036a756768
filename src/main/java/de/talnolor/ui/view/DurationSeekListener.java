/*
 * Snapping seek bar listener for one via slot. On each snapped change, it shows the formatted
 * duration on the DetailedSeekBar and reports the progress to the via list with the slot index.
 */
package de.talnolor.ui.view;

import android.widget.SeekBar;

import de.talnolor.data.ConnectionChecksum;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.SnappingSeekBarListener;

class DurationSeekListener extends SnappingSeekBarListener {
    final ViaListView viaList;
    final DetailedSeekBar seekBar;
    final int slotIndex;

    DurationSeekListener(ViaListView viaList, int step, int current, DetailedSeekBar seekBar, int slotIndex) {
        super(step, current);
        this.viaList = viaList;
        this.seekBar = seekBar;
        this.slotIndex = slotIndex;
    }

    @Override
    protected void onSnappedProgressChanged(SeekBar seekBar, int current, boolean fromUser) {
        // The shown text uses the value converted by minutesToHhmm, while notifyDurationChanged
        // receives the unconverted progress.
        int minutes = ConnectionChecksum.minutesToHhmm(current);
        this.seekBar.setValueText(TalnolorTextFormat.formatDurationValue(viaList.getContext(), minutes, true, false));
        viaList.notifyDurationChanged(slotIndex, current);
    }
}
