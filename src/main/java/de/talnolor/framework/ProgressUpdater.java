/*
 * Redraws the ProgressWaitDialog's labels and toast from its shared fields while a task is running
 * (state 1).
 */
package de.talnolor.framework;

import java.util.Enumeration;

class ProgressUpdater implements Runnable {
    final ProgressWaitDialog owner;

    ProgressUpdater(ProgressWaitDialog progressWaitDialog) {
        this.owner = progressWaitDialog;
    }

    @Override
    public void run() {
        // In any state other than 1, the views are left unchanged.
        if (this.owner.state == 0) {
            return;
        }
        else
            if (this.owner.state == 1) {
                Enumeration elements;
                StringBuffer msgBuffer2 = new StringBuffer("");
                // Integer division: 3000 bytes show as "2 KByte", while exactly 1024 still shows
                // as "1024 Byte".
                if (this.owner.bytesReceived > 1024) {
                    msgBuffer2.append(this.owner.bytesReceived / 1024 + " KByte");
                }
                else {
                    msgBuffer2.append(this.owner.bytesReceived + " Byte");
                }
                this.owner.sizeText.setText(msgBuffer2.toString());
                if (this.owner.detailText != null) {
                    this.owner.detailView.setText(this.owner.detailText);
                }
                StringBuffer tmpBuffer = new StringBuffer();
                // Walks the slots from last to first, so slot 4 comes out on top; null slots add
                // nothing.
                for (int i = 0; i < this.owner.messages.size(); i++) {
                    String msg = (String) this.owner.messages.elementAt(this.owner.messages.size() - i - 1);
                    if (msg != null) {
                        tmpBuffer.append(msg + "\n");
                    }
                }
                String newMessage = tmpBuffer.toString();
                // The toast is shown again only for a non-empty text that differs from the last
                // one. cancel() first removes a toast that is still visible.
                if (newMessage.length() > 0 && !newMessage.equals(this.owner.combinedMessages)) {
                    this.owner.toast.cancel();
                    this.owner.toast.setText(newMessage);
                    this.owner.toast.show();
                }
                // Stored even when empty, so the same text after an empty pass is shown again.
                this.owner.combinedMessages = newMessage;
                this.owner.titleText.setText(this.owner.title);
                this.owner.momentText.setText(Localization.getString("AW_MOMENT"));
                int weight = 1;
                int weightedSum = 0;
                elements = this.owner.samples.elements();
                while (elements.hasMoreElements()) {
                    int[] s = (int[]) elements.nextElement();
                    weight *= s[1];
                    weightedSum = (weightedSum * s[1]) + s[0];
                }
            }
    }
}
