/*
 * Holds one row of a push message list: an icon, main text, a date, an unread flag and an optional
 * click action. The package-private setters return this, so the list view models chain them right
 * after construction. Messages sort with unread before read, and within each group the newer date
 * comes first.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.view.View;

import de.talnolor.android.BR;
import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.utils.DescriptionLength;
import de.talnolor.utils.TalnolorTextFormat;

public class Message extends BaseObservable implements Comparable<Message> {

    private Context context;
    private boolean unread;
    private DateTime date;
    private int imageResource;
    private String mainText;
    private PushActionCallback clickListener;

    public Message(Context context) {
        this.context = context;
    }

    public String getDateText() {
        // The result joins the styled date and the short time with ", ". setDate has to have been
        // called first.
        return TalnolorTextFormat.formatDateStyled(context, date, true, DescriptionLength.NORMAL) + ", " + TalnolorTextFormat.formatTimeShort(context, date);
    }

    public DateTime getDate() {
        return date;
    }

    Message setDate(DateTime date) {
        this.date = date;
        return this;
    }

    public int getImageResource() {
        return imageResource;
    }

    Message setImageResource(int imageResource) {
        this.imageResource = imageResource;
        return this;
    }

    public String getMainText() {
        return mainText;
    }

    Message setMainText(String mainText) {
        this.mainText = mainText;
        return this;
    }

    public boolean isUnread() {
        return unread;
    }

    Message setUnread(boolean unread) {
        this.unread = unread;
        // unreadIconDescription is derived from this flag, so its binding is told to re-read it.
        notifyPropertyChanged(BR.unreadIconDescription);
        return this;
    }

    public void onClick(View view) {
        // A click does nothing when no listener is set.
        if (clickListener != null) {
            clickListener.run();
        }
    }

    @Bindable
    public String getUnreadIconDescription() {
        // Read messages return null, so they get no unread description.
        return unread ? context.getString(R.string.haf_descr_push_new_message) : null;
    }

    public void setOnClickListener(PushActionCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int compareTo(@NonNull Message message) {
        // Example: an unread message against a read one gives -1. Two read messages at 540 and 600
        // minutes give 600 - 540 = 60 for the 540 one, which places it after the newer one. Both
        // messages need non-null dates.
        if(isUnread() && !message.isUnread()) {
            return -1;
        } else if (!isUnread() && message.isUnread()) {
            return 1;
        } else {
            return message.getDate().toMinutes() - getDate().toMinutes();
        }
    }
}
