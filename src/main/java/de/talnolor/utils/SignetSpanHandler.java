/*
 * Handles SIGNET and HIGHLIGHT tags during HTML parsing. Opening a known tag pushes the current
 * output length, the tag name and its attributes onto three parallel stacks. Closing a SIGNET pops
 * them and sets a BoxedTextSpan from the saved offset to the current end. Colours read from a
 * signet's attributes overwrite the handler's stored colours and carry over to later signets.
 * While a HIGHLIGHT is open, a signet closing inside it also takes the highlight's stack entries
 * and builds its highlight colours from them.
 */
package de.talnolor.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import de.talnolor.android.R;
import de.talnolor.ui.signet.SignetHighlight;
import de.talnolor.ui.signet.SignetStyle;
import de.talnolor.ui.span.BoxedTextSpan;

import java.util.ArrayDeque;
import java.util.Locale;

import org.xml.sax.Attributes;

public class SignetSpanHandler implements SpanTagListener {

    private Context context = null;
    /**
     * Stored colours are overwritten by each signet that carries colour attributes, so they act as
     * defaults for the signets that follow.
     */
    private int backgroundColor = 0;
    private int foregroundColor = 0;
    private boolean fullHeight = true;

    private ArrayDeque<Integer> startOffsets;
    private ArrayDeque<String> tagNames;
    private ArrayDeque<Attributes> tagAttributes;
    private boolean inHighlight;

    public SignetSpanHandler(Context context, int bgColor, int fgColor, boolean fullHeight) {
        this.context = context;
        this.fullHeight = fullHeight;
        // A colour of 0 means "not given" and leaves the field at 0. A zero foreground is replaced
        // by the resource colour when a span is built.
        if (bgColor != 0) {
            this.backgroundColor = bgColor;
        }
        if (fgColor != 0) {
            this.foregroundColor = fgColor;
        }
        startOffsets = new ArrayDeque<>();
        tagNames = new ArrayDeque<>();
        tagAttributes = new ArrayDeque<>();
        inHighlight = false;
    }

    /**
     * With fullHeight false, signet text is not drawn bold.
     */
    public SignetSpanHandler(Context context) {
        this(context, 0, 0, false);
    }

    @Override
    public boolean onTag(boolean opening, String tag, Editable output, Attributes attributes) {
        // isKnownTag uses exact list matching, so only "SIGNET" and "HIGHLIGHT" in that case count
        // as known. Any other tag returns false and is left to the default handling.
        boolean knownTag = XmlElement.isKnownTag(tag);

        if (knownTag) {
            //tag handling
            if (opening) {
                if (tag.compareToIgnoreCase(XmlElement.HIGHLIGHT) == 0) {
                    inHighlight = true;
                }
                //new instance, add start offset to stack
                startOffsets.addLast(output.length());
                tagNames.addLast(tag);
                tagAttributes.addLast(attributes);
            } else if (!tagNames.isEmpty()) {
                // Only the name is popped here. The offset and attributes stay on their stacks
                // unless createSignetSpan removes them, which happens for a highlight when a
                // signet closes inside it.
                switch (tagNames.removeLast()) {
                    case XmlElement.SIGNET:
                        // Java evaluates the arguments left to right, so createSignetSpan runs
                        // before the offset is popped here. Inside a highlight it removes the
                        // signet's own offset, and the span then starts at the highlight's offset.
                        // For example, HIGHLIGHT opens at 2, "x" is added, SIGNET opens at 3 and
                        // "ICE" is added; closing at 6 gives a span from 2 to 6.
                        output.setSpan(
                                createSignetSpan(tagAttributes.removeLast()),
                                startOffsets.removeLast(),
                                output.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case XmlElement.HIGHLIGHT:
                        inHighlight = false;
                        break;
                    default:
                        break;
                }
            }
        }
        return knownTag;
    }

    /**
     * Attribute names are looked up in lower case, for example "bg_color". Their values are parsed
     * as decimal integers.
     */
    private SignetHighlight buildColorConfig(Attributes attributes) {
        String bgColorStr = null;
        String fgColorStr = null;
        if (attributes != null) {
            bgColorStr = attributes.getValue(XmlElement.BG_COLOR.toLowerCase(Locale.getDefault()));
            fgColorStr = attributes.getValue(XmlElement.FG_COLOR.toLowerCase(Locale.getDefault()));
        }
        return new SignetHighlight(context, Integer.valueOf(bgColorStr), Integer.valueOf(fgColorStr));
    }

    private ReplacementSpan createSignetSpan(Attributes attributes) {
        String bgColorStr = null;
        String fgColorStr = null;
        SignetHighlight highlight = null;

        if (attributes != null) {
            bgColorStr = attributes.getValue(XmlElement.BG_COLOR.toLowerCase(Locale.getDefault()));
            fgColorStr = attributes.getValue(XmlElement.FG_COLOR.toLowerCase(Locale.getDefault()));
        }
        // Values from the attributes replace the stored colours and stay in place after this span.
        if (bgColorStr != null) {
            backgroundColor = Integer.valueOf(bgColorStr);
        }
        if (fgColorStr != null) {
            foregroundColor = Integer.valueOf(fgColorStr);
        }
        // The resource colour is also kept in the field, so later signets without a foreground
        // colour reuse it.
        if (foregroundColor == 0) {
            foregroundColor = ContextCompat.getColor(context, R.color.haf_product_signet_text);
        }

        SignetStyle style = new SignetStyle(context, backgroundColor);
        style.textColor = foregroundColor;
        style.bold = fullHeight;
        style.marginRight = context.getResources().getDimensionPixelSize(R.dimen.haf_product_signet_margin_right);
        style.marginTop = context.getResources().getDimensionPixelSize(R.dimen.haf_product_signet_margin_top);

        // The highlight's attributes and offset are the next entries down, because the signet's
        // own attributes were popped before this call.
        if (inHighlight) {
            // uses the attributes of the enclosing highlight tag
            highlight = buildColorConfig(tagAttributes.removeLast());
            startOffsets.removeLast();
        }

        return new BoxedTextSpan(context, style, highlight);
    }
}
