/*
 * Shows a change between sections as a walk-style card. It reuses the parent's content view and
 * builds its head from the leg description of the section and the parent's head detail.
 */
package de.talnolor.navigation.card;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.StopItem;
import de.talnolor.utils.TalnolorTextFormat;

public class JourneyChangeCard extends NavigationWalkCard {

    /**
     * For the fragment manager, which recreates the card from its arguments (see NavigationWalkCard).
     */
    public JourneyChangeCard() {
        super();
    }

    public JourneyChangeCard(@NonNull AppContextProvider activity, @NonNull StopItem item, int sectionIndex, @Nullable EditableConnection connection) {
        // Passes false for the parent's last boolean parameter; the connection may be null.
        super(activity, item, sectionIndex, connection, false);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View content = super.createContentView(inflater, container);

        return content;
    }

    @Override
    protected CharSequence buildHeadText() {
        String changeDesc = TalnolorTextFormat.getLegDescription(getContext(), section);

        // The leg description and the head detail fill the two placeholders of the change head
        // string.
        return getResources().getString(R.string.haf_navigate_card_change_head, changeDesc, getHeadDetail());
    }
}
