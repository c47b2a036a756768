package de.talnolor.data.favorite;

import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.utils.TextCodec;

/**
 * An entry in the journey favorites and history
 */
public class RouteFavorite extends FavoriteItem {

    private JourneyRequest request;
    private boolean outbound = false;

    /**
     * Create a new journey entry
     *
     * @param request  the request parameter data, a copy is stored
     * @param outbound the outbound flag, which is part of the label
     */
    public RouteFavorite(JourneyRequest request, boolean outbound) {
        // The label reads this request, so later changes to it rename the entry and its storage
        // key.
        this.request = new JourneyRequest(request);
        this.outbound = outbound;
    }

    /**
     * Retrieve locations and other request parameters
     *
     * @return the request parameters
     */
    public JourneyRequest getRequest() {
        return request;
    }

    /**
     * Retrieve the label for this journey. The label is built from
     * the origin and destination names and a hash of the request parameters,
     * which depends on the outbound flag.
     *
     * @return the label, or an empty string if origin or destination is missing
     */
    @Override
    public String getLabel() {
        if (request.getStartLocation() == null || request.getTarget() == null) {
            return "";
        }
        String origin = request.getStartLocation().getName();
        // Type index 98 gets a fixed name, so the label does not depend on the stored location
        // name.
        if (request.getStartLocation().getTypeIndex() == 98) {
            origin = "current pos";
        }
        String dest = request.getTarget().getName();
        if (request.getTarget().getTypeIndex() == 98) {
            dest = "current pos";
        }
        int requestHash;
        // Only the hash argument depends on the flag, so one request gives two labels and can be
        // stored once per direction.
        if (outbound) {
            requestHash = request.hashWithFlags(73);
        } else {
            requestHash = request.hashWithFlags(79);
        }
        return TextCodec.joinLines(new String[]{origin, dest, String.valueOf(requestHash)});
    }

    @Override
    byte[] toBytes() {
        return TextCodec.toUtf8Bytes(request.serialize());
    }

    public boolean getOutbound() {
        return outbound;
    }

    public void setOutbound(boolean outbound) {
        // The label depends on the flag, so the old label is read before the change and handed to
        // the listener.
        if (outbound != this.outbound) {
            String oldLabel = getLabel();
            this.outbound = outbound;
            if (listener != null) {
                listener.onItemRenamed(this, oldLabel, getLabel());
            }
        }
    }
}
