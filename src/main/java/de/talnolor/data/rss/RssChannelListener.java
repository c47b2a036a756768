/*
 * Collects "newschannel" requests into a shared channel list, building one channel per request
 * from its "id", "display", "link" and "icon" attributes. The incomplete flag turns true once any
 * request lacks "id" or "link" and stays true until onFinished clears both the list and the flag,
 * so the caller must read the list and the flag before that call.
 */
package de.talnolor.data.rss;

import de.talnolor.main.RequestHandler;

import java.util.Hashtable;
import java.util.List;

public class RssChannelListener implements RequestHandler {

    private List<RssChannel> channels;
    private boolean incomplete;

    RssChannelListener(List<RssChannel> channels) {
        this.channels = channels;
    }

    @Override
    public void onCancel() {
        // Ignore.
    }

    @Override
    public void onFinished() {
        // This empties the same list instance the caller passed in, not a copy.
        this.channels.clear();
        this.incomplete = false;
    }

    @Override
    public boolean handleRequest(String action, Hashtable data, boolean firstLevel, String text) {
        if ((action != null) && action.equals("newschannel")) {
            RssChannel newChannel = new RssChannel("", "", "");

            Object id = data.get("id");
            if (id != null) {
                // Attribute values are cast to String, so a value of another type throws
                // ClassCastException.
                newChannel.setLabel((String) id);
            } else {
                incomplete = true;
            }

            Object display = data.get("display");
            if (display != null) {
                // Only the exact string "true" makes the channel visible, so "TRUE" or "1" leave
                // it hidden.
                newChannel.setVisible(display.equals("true"));
            } else {
                newChannel.setVisible(false);
            }

            Object link = data.get("link");
            if (link != null) {
                newChannel.setUrl((String) link);
            } else {
                incomplete = true;
            }

            Object icon = data.get("icon");
            if (icon != null) {
                newChannel.getImage().setLink((String) icon);
            }

            channels.add(newChannel);
        }
        // The result is false for every action, including "newschannel".
        return false;
    }

    boolean isIncomplete() {
        return incomplete;
    }

}
