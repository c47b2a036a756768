/*
 * Turns a UTF-8 JSON response holding a "channels" array into RssChannel objects and refills a
 * list that the caller supplies. parseChannels decodes and tokenizes the bytes, clears the list,
 * resets the missing-URL flag, and then appends one channel per array entry in array order. After
 * a call, isMissingUrl tells only whether some entry in that parse had no "url".
 */
package de.talnolor.data.rss;

import de.talnolor.utils.CryptoUtils;
import de.talnolor.utils.TextCodec;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RssChannelJsonParser {

    private List<RssChannel> channels;
    private boolean missingUrl = false;

    RssChannelJsonParser(List<RssChannel> channels) {
        this.channels = channels;
    }

    boolean isMissingUrl() {
        return missingUrl;
    }

    public void parseChannels(byte[] data) throws JSONException {
        String responseText = TextCodec.decodeUtf8(data);

        JSONTokener tokener = new JSONTokener(responseText);
        // The cast throws ClassCastException when the top-level JSON value is not an object, for
        // example a bare array, and this happens before the list is cleared.
        JSONObject jsonObject = (JSONObject) tokener.nextValue();

        // Prepare new channel list.
        channels.clear();
        missingUrl = false;

        // This throws JSONException when "channels" is absent or is not an array, and by then the
        // list has already been emptied.
        JSONArray jsonChannels = jsonObject.getJSONArray("channels");
        for (int i = 0; i < jsonChannels.length(); i++) {

            // Create a new channel object.
            RssChannel newChannel = new RssChannel("", "", "");
            JSONObject jsonChannel = jsonChannels.getJSONObject(i);

            // An absent "url" gives null here, which sets the flag, but the channel is still built
            // and added.
            String jsonChannelUrl = jsonChannel.optString("url", null);
            if (jsonChannelUrl != null) {
                newChannel.setUrl(jsonChannelUrl);
            } else {
                missingUrl = true;
            }

            boolean jsonChannelIsSubscribable = jsonChannel.optBoolean("isSubscribable", false);
            newChannel.setEnabled(jsonChannelIsSubscribable);

            // When "id" is absent the label is the MD5 of the URL, so {"url":"x"} gets md5("x"),
            // and when the URL is also absent the label is "".
            String jsonChannelAdujstedId = jsonChannel.optString("id",
                    jsonChannelUrl != null ? CryptoUtils.md5(jsonChannelUrl) : "");
            newChannel.setLabel(jsonChannelAdujstedId);

            boolean jsonChannelDisplay = jsonChannel.optBoolean("isAutoDisplay", false);
            newChannel.setVisible(jsonChannelDisplay);

            // When "customImageUrl" is absent the image link is set to null.
            newChannel.getImage().setLink(jsonChannel.optString("customImageUrl", null));

            channels.add(newChannel);
        }
    }

}
