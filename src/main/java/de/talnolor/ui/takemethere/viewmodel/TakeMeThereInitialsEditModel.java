/*
 * Bindable model behind an initials input. It holds the typed initials and renders them as a
 * drawable through TakeMeThereIconProvider.getEmojiDrawable. Text changes arrive through
 * onInitialsChanged, and only a real change updates the value and notifies data binding, once for
 * each of two properties.
 */
package de.talnolor.ui.takemethere.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.drawable.Drawable;

import de.talnolor.android.Codes;
import de.talnolor.utils.TakeMeThereIconProvider;

/**
 * Model for editing short initials for a Take-me-there item.
 */

public class TakeMeThereInitialsEditModel extends BaseObservable {
    private TakeMeThereIconProvider iconFactory;
    private String initials;

    public TakeMeThereInitialsEditModel(Context context, String initials) {
        this.initials = initials;
        iconFactory = new TakeMeThereIconProvider(context);
    }

    @Bindable
    public String getInitials() {
        return initials;
    }

    @Bindable
    public Drawable getIcon() {
        return iconFactory.getEmojiDrawable(initials);
    }

    void setInitials(String initials) {
        // Equal text fires no notifications. onInitialsChanged maps null text to an empty string
        // before calling this.
        if (!initials.equals(this.initials)) {
            this.initials = initials;
            notifyPropertyChanged(Codes.CODE_14);
            notifyPropertyChanged(Codes.CODE_12);
        }
    }

    public void onInitialsChanged(CharSequence s, int start, int before, int count) {
        setInitials(s == null ? "" : s.toString());

    }
}
