/*
 * Supplies one StopLineView per stop of the card's section. It reads the journey and the product
 * color straight from the card's package-visible fields.
 */
package de.talnolor.navigation.card;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.view.StopLineView;

class StopListAdapter extends CustomListAdapter {
    final JourneyCard card;

    StopListAdapter(JourneyCard card) {
        this.card = card;
    }

    @Override
    public int getCount() {
        return card.journey.getStopCount();
    }

    @Nullable
    @Override
    public View getEmptyView(ViewGroup parent) {
        return null;
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        // Stays null when the card has no context.
        StopLineView stopView = null;

        if (card.getContext() != null) {
            stopView = new StopLineView(card.getContext());

            // Example with 5 stops: position 0 is the first stop, positions 1 to 3 are
            // intermediate, and position 4 is last with no following stop. With a single stop,
            // position 0 is last and not intermediate.
            boolean isIntermediate = position != 0 && position != card.journey.getStopCount() - 1;
            boolean isLast = position == (card.journey.getStopCount() - 1);
            boolean hasFollowing = position != (card.journey.getStopCount() - 1);

            stopView.setStop(
                    card.journey.getStop(position),
                    card.productStyle.getColor(),
                    isLast,
                    hasFollowing,
                    isIntermediate,
                    false,
                    null,
                    null);

            stopView.setMinimumHeight(card.getResources().getDimensionPixelSize(R.dimen.haf_navigate_card_stop_line_min_height));
        }

        return stopView;
    }
}
