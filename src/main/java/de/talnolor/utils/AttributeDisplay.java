/*
 * Resolves a transit attribute, given either as a bare id string or as an Attribute object, to an
 * icon and a display text. Both constructors turn the id into an index; for an Attribute object
 * the id is its title. The lookup uses a properties table loaded once from the raw resource
 * haf_attrib and shared statically by all instances. That index then selects entries in the
 * resource arrays haf_attribute_icons and haf_attribute_texts. Text comes first from the
 * attribute's "$"-prefixed tag commands, then from its URL, then from the text array, so an
 * instance built from an id string can only use the array.
 */
package de.talnolor.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;
import de.talnolor.data.Attribute;
import de.talnolor.data.connection.HciUtils;

import java.util.Hashtable;

public class AttributeDisplay {

    /**
     * Static cache mapping attribute id to an index string, filled on first use from whatever
     * context that instance carries and reused by every later instance.
     */
    static private Hashtable<String, String> attributeNames;
    private final Context context;
    private final Attribute attribute;

    /**
     * Index eines Attributes
     */
    private final int attributeIndex;

    public AttributeDisplay(Context context, String attributeId) {
        this.context = context;
        this.attribute = null;

        // No Attribute object is kept here, so only the resource arrays can supply icon and text.
        attributeIndex = parseAttributeId(attributeId);

    }

    public AttributeDisplay(Context context, Attribute attribute) {
        this.context = context;
        this.attribute = attribute;

        attributeIndex = parseAttributeId(attribute.getTitle());
    }

    /**
     * An id missing from the table yields a null value, which parseInt rejects; that and any other
     * exception are swallowed and leave -1, which every getter treats as no entry.
     */
    private int parseAttributeId(String attributeId) {
        int index = -1;
        try {
            index = Integer.parseInt(getAttributeNameMap().get(attributeId));
        } catch (Exception e) {
            // ignore
        }
        return index;
    }

    private Hashtable<String, String> getAttributeNameMap() {
        if (attributeNames == null) {
            attributeNames = AppUtils.loadRawProperties(context, "haf_attrib");
        }
        return attributeNames;
    }


    /**
     * Gibt die Resource-ID fuer das Icon des Attributes zurueck
     * Wenn fuer das Attribut kein spezifisches Icon vorhanden ist wird der sicherheitshalber auch den Default liefern
     */
    public int getIconResId() {
        int iconRes;
        TypedArray attributeIcons = context.getResources().obtainTypedArray(R.array.haf_attribute_icons);

        // A negative index from a failed lookup, or one past the end of the array, falls back to
        // the default drawable; getResourceId also returns that default when the slot in range
        // holds no resource.
        if (attributeIndex < 0 || attributeIndex >= attributeIcons.length()) {
            iconRes = R.drawable.haf_attribute_default;
        } else {
            iconRes = attributeIcons.getResourceId(attributeIndex, R.drawable.haf_attribute_default);
        }

        // TypedArrays are pooled and must be recycled after use; the result has already been read
        // out before this call.
        attributeIcons.recycle();
        return iconRes;
    }

    public boolean hasIcon() {
        TypedArray attributeIcons = context.getResources().obtainTypedArray(R.array.haf_attribute_icons);

        // -1 marks an empty slot, so only an index within range whose slot names a real resource
        // counts; unlike getIconResId, the default icon does not count as an icon here.
        boolean hasIcon = attributeIndex >= 0
                && attributeIndex < attributeIcons.length()
                && attributeIcons.getResourceId(attributeIndex, -1) != -1;
        attributeIcons.recycle();

        return hasIcon;
    }

    /**
     * Liefert das Icon, oder das Default-Icon wenn kein spezifisches verfuegbar ist.
     */
    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, getIconResId());
    }

    /**
     * Returns a text for the attribute, or an empty string if none is available.
     *
     * @return the attribute's text
     */
    public String getText() {
        // Fallback chain: tag commands, then the attribute URL, then the indexed text array, and
        // finally an empty string, so the result is never null.
        String text = buildTextParts();

        if ((text == null || text.length() == 0)) {
            if (attribute != null) {
                text = attribute.getUrl();
            }
        }

        if (text == null || text.length() == 0) {
            String[] attributeTexts = context.getResources().getStringArray(R.array.haf_attribute_texts);

            // Index -1 or one beyond the array leaves text as it was, possibly null or empty,
            // which the return then turns into "".
            if (attributeIndex >= 0 && attributeIndex < attributeTexts.length) {
                text = attributeTexts[attributeIndex];
            }
        }

        return text != null ? text : "";
    }

    /**
     * Joins the texts of all tags that start with "$" with single spaces, in tag order; the tags
     * after a command act as its arguments. For example, tags {"$DIST", "500", "$WALK_TEXT", ""}
     * give the distance text, a space and the default walk text. Returns null when there is no
     * attribute or nothing was built, so getText moves on to its fallbacks.
     */
    private String buildTextParts() {
        if (attribute == null) {
            return null;
        }

        String text = "";

        for (int index = 0; index < attribute.getTags().length; index++) {
            String cmd = attribute.getTags()[index];
            if (cmd != null && cmd.startsWith("$")) {
                if (text.length() > 0) {
                    text += " ";
                }
                String l = getTextAt(index);
                if (l != null) {
                    text += l;
                }
            }
        }
        if (text.length() > 0) {
            return text;
        }
        return null;
    }

    /**
     * Expands the command at index, using the tags that follow it as arguments; unknown commands,
     * empty arguments and commands with too few following tags give null.
     */
    private String getTextAt(int index) {
        // check that it is a special text command, and if yes, parse the parameters
        // and put them into the text title
        if (attribute.getTags().length >= index) {
            switch (attribute.getTags()[index]) {
                case "$WALK_TEXT": {
                    if (attribute.getTags().length > index + 1) {
                        String txt = attribute.getTags()[index + 1];
                        // An empty or null walk text is replaced by the default walk string.
                        return txt == null || txt.length() == 0 ? context.getResources().getString(R.string.attrib_text_walk_default) : txt;
                    }
                    break;
                }
                case "$ZONE_ARR": {
                    // $ZONE_ARR needs two non-empty arguments, tariff name and level; e.g.
                    // {"$ZONE_ARR", "A", "3"} formats attrib_text_az_id with "A" and "3".
                    if (attribute.getTags().length > index + 2) {
                        String tariffName = attribute.getTags()[index + 1];
                        String level = attribute.getTags()[index + 2];

                        if (tariffName == null || tariffName.length() == 0 || level == null || level.length() == 0) {
                            return null;
                        } else {
                            return context.getResources().getString(R.string.attrib_text_az_id, tariffName, level);
                        }
                    }
                    break;
                }
                case "$DIST": {
                    if (attribute.getTags().length > index + 1) {
                        String distStr = attribute.getTags()[index + 1];
                        if (distStr == null || distStr.length() == 0) {
                            return null;
                        } else {
                            // The distance argument is parsed as an integer and formatted by
                            // TalnolorTextFormat before it is inserted into attrib_text_distance.
                            int distance = Integer.parseInt(distStr);
                            String distanceStr = TalnolorTextFormat.formatDistance(context, distance);
                            return context.getResources().getString(R.string.attrib_text_distance, distanceStr);
                        }
                    }
                    break;

                }
                case "$DUR_W2C": {
                    if (attribute.getTags().length > index + 1) {
                        String durStr = attribute.getTags()[index + 1];
                        if (durStr == null || durStr.length() == 0) {
                            return null;
                        }
                        // The duration argument is parsed by HciUtils.parseTime, formatted by
                        // TalnolorTextFormat with the flag set to true, and inserted into
                        // attrib_text_dur_w2c.
                        int duration = HciUtils.parseTime(durStr);
                        String durationStr = TalnolorTextFormat.formatDuration(context, duration, true);

                        return context.getResources().getString(R.string.attrib_text_dur_w2c, durationStr);
                    }
                }
                case "$DUR_W2D": {
                    if (attribute.getTags().length > index + 1) {
                        String durStr = attribute.getTags()[index + 1];
                        if (durStr == null || durStr.length() == 0) {
                            return null;
                        }
                        // Same parsing and formatting as $DUR_W2C, but the result goes into
                        // attrib_text_dur_w2d.
                        int duration = HciUtils.parseTime(durStr);
                        String durationStr = TalnolorTextFormat.formatDuration(context, duration, true);

                        return context.getResources().getString(R.string.attrib_text_dur_w2d, durationStr);
                    }
                }
                case "$DUR_ST": {
                    if (attribute.getTags().length > index + 1) {
                        String durStr = attribute.getTags()[index + 1];
                        if (durStr == null || durStr.length() == 0) {
                            return null;
                        }
                        // Same parsing and formatting as $DUR_W2C, but the result goes into
                        // attrib_text_dur_st.
                        int duration = HciUtils.parseTime(durStr);
                        String durationStr = TalnolorTextFormat.formatDuration(context, duration, true);

                        return context.getResources().getString(R.string.attrib_text_dur_st, durationStr);
                    }
                }
                default:
                    break;
            }
        }
        return null;
    }

}
