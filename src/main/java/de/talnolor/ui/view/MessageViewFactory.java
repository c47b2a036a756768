package de.talnolor.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.messages.MessageFormat;
import de.talnolor.app.config.messages.MessageTag;
import de.talnolor.data.Note;
import de.talnolor.data.model.CombinedMessages;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.ViewUtils;

/**
 * Class for simple message rendering
 */
public class MessageViewFactory {
    /**
     * Builds message views. expandable controls whether a selectable background and the "more"
     * indicator are applied.
     */
    protected Context context;
    protected boolean expandable;

    public MessageViewFactory(Context context, boolean expandable) {
        this.context = context;
        this.expandable = expandable;
    }

    /**
     * Return a view for a message and a tag with defined format.
     * This method uses the format of the tag rather than the message's category.
     * @param message Message to render
     * @param tag Tag describing message for color and format
     * @return created view
     */
    public View createView(Note message, MessageTag tag) {
        View result = null;
        // A null message yields null. tag must be non-null because its format is read directly.
        if (message == null) {
            return result;
        }
        MessageFormat format = tag.getFormat();
        // The tag's format, not the message category, selects the layout. Formats without a case
        // use the default view.
        switch (format) {
            case ATTRIBUTE:
                result = createAttributeView(message);
                break;
            case ATTRIBUTE_COMBINED:
                result = createAttributeCombinedView(message);
                break;
            case ICON:
                result = createIconView(message);
                break;
            case COMBINED:
                result = createCombinedView(message);
                break;
            case TITLE:
                result = createTitleView(message);
                break;
            case LONG:
                result = createLongView(message);
                break;
            default:
                result = createDefaultView(message);
        }
        // The message and the tag are stored on the view under separate tag ids.
        result.setTag(R.id.tag_tagged_message, message);
        result.setTag(R.id.tag_tagged_tag, tag);
        return result;
    }

    /**
     * Return a view for a message in long format.
     * If the instance of the message is a {@link CombinedMessages} an expanded view
     * is returned for the given instance.
     * @param msg message to render
     * @return created view
     */
    public View createView(Note msg) {
        if (msg == null) {
            return null;
        } else if (msg instanceof CombinedMessages) {
            return createExpandedCombinedView((CombinedMessages) msg);
        }
        // Other messages render with an empty-named tag in LONG format.
        return createView(msg, new MessageTag("", MessageFormat.LONG));
    }

    /**
     * Create icon view without headline and description
     * @param message message to render
     * @return created view
     */
    protected View createIconView(Note message) {
        // Inflated without a parent, so the root's layout params are not applied.
        View view = LayoutInflater.from(this.context).inflate(R.layout.haf_view_iconized_message, null);
        setIcon(view, message);
        return view;
    }

    /**
     * Create title view without lead and text
     * @param message message to render
     * @return created view
     */
    protected View createTitleView(Note message) {
        // title has no detail text
        View view = inflateRtMessage();
        // The title view shows only the head and the icon.
        setTextColor(view, message.getCount()).setText(view, null).setIcon(view, message);
        setHead(view, selectText(message, message.getCategory())).setLead(view, null);
        return view;
    }

    /**
     * Create single message default view.
     * @param message message to render
     * @return created view
     */
    protected View createDefaultView(Note message) {
        View view = inflateRtMessage();
        TextView leadView = view.findViewById(R.id.text_rt_message_lead);
        // setLines fixes the lead's height to the configured line count even for shorter text.
        // Longer text is cut with an ellipsis at the end.
        int lines = context.getResources().getInteger(R.integer.haf_message_max_lines);
        leadView.setMaxLines(lines);
        leadView.setLines(lines);
        leadView.setEllipsize(TextUtils.TruncateAt.END);
        leadView.setHorizontallyScrolling(true);
        // Summary falls back to detail. If both are null, the lead is hidden.
        String text = message.getSummary() != null ? message.getSummary() : // prefer summary, if given
                message.getDetail();
        setTextColor(view, message.getCount()).setHead(view, selectText(message, message.getCategory())).setLead(view, text).setText(view, null)
                .setIcon(view, message)
                .setMoreVisible(view, true);
        return view;
    }

    /**
     * Create multiline view of a message.
     * @param message message to render
     * @return created view
     */
    protected View createLongView(Note message) {
        View view = inflateRtMessage();
        // Detail falls back to summary. The long view shows it as body text, without a lead.
        String text = message.getDetail() != null ? message.getDetail() : // prefer detail, if given
                message.getSummary();
        setTextColor(view, message.getCount()).setHead(view, selectText(message, message.getCategory())).setLead(view, null).setText(view, text).setIcon(view, message);
        return view;
    }

    /**
     * Create list entry for a combined view of multiple messages.
     * @param message collection with multiple messages
     * @return created view
     */
    protected View createCombinedView(Note message) {
        View view;
        if (message instanceof CombinedMessages) {
            CombinedMessages messages = (CombinedMessages) message;
            view = inflateRtMessage();
            // The message count both picks the plural form and fills its placeholder.
            String text = context.getResources().getQuantityString(R.plurals.haf_plural_message_combine, messages.getMessageCount(), messages.getMessageCount());
            setTextColor(view, messages.getCount()).setHead(view, (String) null).setLead(view, text).setText(view, null)
                    .setIcon(view, messages)
                    .setMoreVisible(view, true);
        } else {
            // Non-combined messages fall back to the default single-message view.
            view = createDefaultView(message);
        }
        return view;
    }

    /**
     * Create expanded view for a collection of messages.
     * @param messages messages to display
     * @return created view
     */
    protected View createExpandedCombinedView(CombinedMessages messages) {
        // The temporary ScrollView only supplies layout params. attachToRoot is false, so it never
        // holds the view.
        ViewGroup view = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.haf_view_expanded_combined, new ScrollView(this.context), false);
        for (int i = 0; i < messages.getMessageCount(); ++i) {
            Note message = messages.getMessage(i);
            // Each contained message is appended in long format, in index order.
            view.addView(createLongView(message));
        }
        return view;
    }

    /**
     * Create attribute view of a message.
     * @param message message to render
     * @return created view
     */
    protected View createAttributeView(Note message) {
        View view = inflateTaggedAttribute();
        // Uses the same detail-first choice as the long view.
        String text = message.getDetail() != null ? message.getDetail() : // prefer detail, if given
                message.getSummary();
        setTextColor(view, message.getCount()).setText(view, text).setIcon(view, message);
        return view;
    }

    /**
     * Create single line for combined message.
     * @param message message to render
     * @return created view
     */
    protected View createAttributeCombinedView(Note message) {
        View view;
        if (message instanceof CombinedMessages) {
            CombinedMessages messages = (CombinedMessages) message;
            view = inflateTaggedAttribute();
            String text = context.getResources().getQuantityString(R.plurals.haf_plural_attribute_combine, messages.getMessageCount());
            setTextColor(view, messages.getCount()).setText(view, text).setIcon(view, messages).setMoreVisible(view, true);
        } else {
            // Non-combined messages fall back to the single attribute view.
            view = createAttributeView(message);
        }
        return view;
    }

    /**
     * Create layout containing header, lead and text.
     * @return root view if loaded from layout file
     */
    protected View inflateRtMessage() {
        // Inflated without a parent, so the root's layout params are not applied.
        return LayoutInflater.from(this.context).inflate(R.layout.haf_view_rt_message, null);
    }

    /**
     * Create container with an icon and description.
     * @return root view if loaded from layout file
     */
    protected View inflateTaggedAttribute() {
        // Inflated without a parent, so the root's layout params are not applied.
        return LayoutInflater.from(this.context).inflate(R.layout.haf_view_tagged_attribute, null);
    }

    protected MessageViewFactory setHead(View view, String head) {
        TextView headView = view.findViewById(R.id.text_rt_message_head);
        // null hides the head. Non-null text is set and the head is then forced visible.
        if (head != null) {
            ViewUtils.setTextOrHide(headView, head);
            headView.setVisibility(View.VISIBLE);
        } else {
            headView.setVisibility(View.GONE);
        }
        return this;
    }

    protected MessageViewFactory setLead(View view, String lead) {
        TextView leadView = view.findViewById(R.id.text_rt_message_lead);
        if (lead != null) {
            ViewUtils.setTextOrHide(leadView, lead);
            leadView.setVisibility(View.VISIBLE);
        } else {
            leadView.setVisibility(View.GONE);
        }
        return this;
    }

    protected MessageViewFactory setText(View view, String text) {
        TextView textView = view.findViewById(R.id.text_rt_message_text);
        if (text != null) {
            ViewUtils.setTextOrHide(textView, text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Update current message icon from message type.
     * @param view view to update
     * @param message message to query
     * @return factory for chaining method calls
     */
    protected MessageViewFactory setIcon(View view, Note message) {
        ImageView iconView = view.findViewById(R.id.image_rt_message_icon);
        // A header of exactly "empty" hides the icon. Any other header, including null, loads an
        // icon.
        if ("empty".equals(message.getHeader())) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageDrawable(BitmapUtils.getMessageIcon(this.context, message));
            iconView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    protected MessageViewFactory setTextColor(View view, int color) {
        // 0 means no color was given, so the default message text color is used.
        if (color == 0) {
            color = ContextCompat.getColor(this.context, R.color.haf_message_text);
        }
        TextView headView = view.findViewById(R.id.text_rt_message_head);
        TextView leadView = view.findViewById(R.id.text_rt_message_lead);
        TextView textView = view.findViewById(R.id.text_rt_message_text);
        // Any of the three text views may be absent from the inflated layout; missing ones are
        // skipped.
        if (headView != null) {
            headView.setTextColor(color);
        }
        if (leadView != null) {
            leadView.setTextColor(color);
        }
        if (textView != null) {
            textView.setTextColor(color);
        }
        return this;
    }

    protected MessageViewFactory setMoreVisible(View view, boolean visible) {
        // Non-expandable factories leave the background and the "more" icon untouched.
        if (expandable) {
            if (visible) {
                // The selectable background is only ever added; it is not removed when visible is
                // false.
                ViewUtils.setSelectableBackground(view);
            }
            View moreView = view.findViewById(R.id.image_rt_message_more);
            if (moreView != null) {
                moreView.setVisibility(visible ?
                        View.VISIBLE : View.GONE);
            }
        }
        return this;
    }

    private String selectText(Note message, String text) {
        return text;
    }
}
