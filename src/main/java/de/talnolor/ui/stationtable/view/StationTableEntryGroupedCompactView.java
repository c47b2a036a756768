/*
 * Variant of the grouped station table row that renders through a HomeNearbyJourneyInfo and builds
 * no message adapters. Both adapter hooks return null, so the parent's updateViews hides its upper
 * message list in either message mode.
 */
package de.talnolor.ui.stationtable.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import de.talnolor.data.FareItem;
import de.talnolor.data.Stop2;
import de.talnolor.journey.info.HomeNearbyJourneyInfo;
import de.talnolor.journey.info.JourneyInfoRenderer;
import de.talnolor.ui.adapter.RealtimeMessageAdapter;
import de.talnolor.ui.adapter.StopDetailsAdapter;

public class StationTableEntryGroupedCompactView extends StationTableEntryGroupedView {
    public StationTableEntryGroupedCompactView(Context context) {
        super(context);
    }

    public StationTableEntryGroupedCompactView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StationTableEntryGroupedCompactView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Nullable
    @Override
    protected StopDetailsAdapter createJourneyAdapter(FareItem entry) {
        return null;
    }

    @Nullable
    @Override
    protected RealtimeMessageAdapter<Stop2> createEntryAdapter(FareItem entry) {
        return null;
    }

    /**
     * Called from the superclass constructor's setup, before this subclass's own field
     * initializers run; it needs only getContext, which the View constructor has already set.
     */
    @Override
    protected JourneyInfoRenderer createRenderer() {
        return new HomeNearbyJourneyInfo(getContext());
    }
}
