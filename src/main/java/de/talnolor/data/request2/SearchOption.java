/*
 * Describes one search option as a Ticket with no connection entries. The constructor reads three
 * colon-separated lists of request types from the feature config: REQ_NOSCROLL, REQ_NOFIRSTLAST
 * and START_REQTYPE. Whether this type appears in each list sets the scroll, first/last and reload
 * flags.
 */
package de.talnolor.data.request2;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.data.ConnectionEntry;
import de.talnolor.data.Ticket;
import de.talnolor.utils.TextCodec;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of Ticket to store search options.
 */
class SearchOption implements Ticket {

    final RequestTypeProvider session;

    public SearchOption(RequestTypeProvider _session, String type, String _title,
                        String _subtitle) {
        session = _session;
        requestType = type;
        title = _title;
        subtitle = _subtitle;

        List noScroll = Arrays.asList(TextCodec.split(AppFeatureConfig.getInstance()
                .getStringValue("REQ_NOSCROLL"), ":"));
        List noFirstLast = Arrays.asList(TextCodec.split(AppFeatureConfig
                .getInstance().getStringValue("REQ_NOFIRSTLAST"), ":"));
        List startTypes = Arrays.asList(TextCodec.split(AppFeatureConfig
                .getInstance().getStringValue("START_REQTYPE"), ":"));

        // Example: if REQ_NOSCROLL holds "A:B" and the type is "B", the option is not scrollable.
        // A type in none of the lists is scrollable and allows first/last, but is not a start
        // type.
        scrollable = !noScroll.contains(requestType);
        firstLastAllowed = !noFirstLast.contains(requestType);
        startType = startTypes.contains(requestType);
    }

    @Override
    public List<ConnectionEntry> getEntries() {
        return Collections.emptyList();
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public String getTitle() {
        // The Ticket's title is this option's subtitle, while its name is the title.
        return subtitle;
    }

    @Override
    public String getId() {
        return requestType;
    }

    @Override
    public boolean isScrollable() {
        return scrollable;
    }

    @Override
    public boolean isFirstLastAllowed() {
        return firstLastAllowed;
    }

    @Override
    public boolean isReloadRequired() {
        // True for types listed in START_REQTYPE; SearchManager.dispatchResult forwards it as
        // expectSections.
        return startType;
    }

    @Override
    public boolean isVisible() {
        // compareTo equal to 0 acts as string equality here, so these seven fixed types are
        // hidden; requestType must not be null.
        return (requestType.compareTo("DEFAULT") != 0)
                && (requestType.compareTo("OV") != 0)
                && (requestType.compareTo("BR") != 0)
                && (requestType.compareTo("FM") != 0)
                && (requestType.compareTo("PR") != 0)
                && (requestType.compareTo("KR") != 0)
                && (requestType.compareTo("AZ") != 0);
    }


    private final String requestType;
    private final String title;
    private final String subtitle;

    private final boolean scrollable;
    private final boolean firstLastAllowed;
    private final boolean startType;
}
