package de.talnolor.navigation.card;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.ui.adapter.CustomListAdapter;
import de.talnolor.ui.view.IVNavigationLineView;

/**
 * Adapter over the segments of the card's section. It reads the card's fields on each call instead
 * of copying them.
 */
class WalkSegmentAdapter extends CustomListAdapter {
    final NavigationWalkCard card;

    WalkSegmentAdapter(NavigationWalkCard card) {
        this.card = card;
    }

    @Override
    public int getCount() {
        // Zero rows when the section has no segments, so getSegments is not read in that case.
        return card.section.hasSegments() ? card.section.getSegments().size() : 0;
    }

    @Override
    public View getView(int position, ViewGroup container) {
        if (card.getContext() == null) {
            // Returns no row while the card is detached, since the row view needs a context.
            return null;
        }

        IVNavigationLineView view = new IVNavigationLineView(card.getContext());
        view.setNavigationElement(card.section, card.section.getSegments().get(position), card.colors.getColor());
        view.setMinimumHeight(card.getResources().getDimensionPixelSize(R.dimen.haf_navigate_card_stop_line_min_height));
        view.setClickable(false);
        view.getIndicatorView().setVisibility(View.GONE);

        return view;
    }

    @Nullable
    @Override
    public View getEmptyView(ViewGroup container) {
        // No placeholder is shown when there are no segments.
        return null;
    }
}
