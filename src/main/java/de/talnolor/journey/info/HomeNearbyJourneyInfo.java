package de.talnolor.journey.info;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * Journey info renderer for the nearby departures on the home screen, limited to a single line.
 */
public class HomeNearbyJourneyInfo extends JourneyInfoRenderer {

    public HomeNearbyJourneyInfo(@NonNull Context context){
        super(context);
    }

    @NonNull
    @Override
    protected String getJourneyInfoTag(){
        // Selects the message mapping container used for product icons on the home screen.
        return "HomeNearbyDeparturesJourneyInfo";
    }

    /**
     * A single line ellipsized at the end, so a long list of departures is cut off.
     */
    @Override
    public int getMaxLines() {
        return 1;
    }

    @Override
    public TextUtils.TruncateAt getEllipsize() {
        return TextUtils.TruncateAt.END;
    }

}
