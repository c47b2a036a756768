/*
 * Bindable base for subscription rows. It holds the icon, the main and sub texts, the message
 * counts, the message icon, the expanded state and the details flag. Subclasses fill these through
 * the package-private setters and supply the click handlers, the message icon description and edit
 * availability. Each setter notifies the bindable properties derived from its value. onClick flips
 * the expansion and reports it to an optional toggle listener.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.view.View;

import de.talnolor.android.BR;

public abstract class SubscriptionEntry extends BaseObservable {

    protected Context context;
    private boolean expanded;
    /**
     * The counts are protected so subclasses can read them when building the icon description.
     */
    protected int messageCount;
    protected int unreadMessageCount;
    private int messageIconResource;
    private String mainText;
    private String subText;
    private int imageResource;
    /**
     * Details are shown unless a subclass turns them off.
     */
    private boolean showDetails = true;
    private SubscriptionToggleListener listener;

    SubscriptionEntry(Context context) {
        this.context = context;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public String getMainText() {
        return mainText;
    }

    void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public int getMessageCount() {
        return messageCount;
    }

    void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
        // isShowMessages and the icon description both depend on this count, so both are notified.
        notifyPropertyChanged(BR.showMessages);
        notifyPropertyChanged(BR.messageIconDescription);
    }

    @Bindable
    public String getSubText() {
        return subText;
    }

    void setSubText(String subText) {
        this.subText = subText;
        notifyPropertyChanged(BR.subText);
    }

    public boolean getHasSubText() {
        // Returns false for both null and empty text.
        return subText != null && subText.length() > 0;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
        // Notifies messageIconResource and the description, whose bindings depend on the unread
        // state.
        notifyPropertyChanged(BR.messageIconResource);
        notifyPropertyChanged(BR.messageIconDescription);
    }

    @Bindable
    public int getMessageIconResource() {
        return messageIconResource;
    }

    void setMessageIconResource(int messageIconResource) {
        this.messageIconResource = messageIconResource;
        notifyPropertyChanged(BR.messageIconResource);
    }

    @Bindable
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyPropertyChanged(BR.expanded);
    }

    @Bindable
    public boolean isShowMessages() {
        // The message section shows only when there is at least one message.
        return messageCount > 0;
    }

    @Bindable
    public abstract String getMessageIconDescription();

    public abstract boolean isEditAvailable();

    @Bindable
    public boolean isShowDetails() {
        return showDetails;
    }

    public void setShowDetails(boolean showDetails) {
        // This setter sends no notification, so it takes effect only if it is set before the view
        // binds or re-reads the value.
        this.showDetails = showDetails;
    }

    public abstract void onDetailsClick(View view);

    public abstract void onEditClick(View view);

    public abstract void onMessagesClick(View view);

    public abstract void onDeleteClick(View view);

    public void onClick() {
        // The state is flipped first, so the listener receives the new expanded value.
        setExpanded(!expanded);
        if (listener != null) {
            listener.onEntryChecked(this, expanded);
        }
    }

    void setListener(SubscriptionToggleListener listener) {
        this.listener = listener;
    }
}
