/*
 * Turns every note of every section of a connection into a message view at construction time and
 * serves these views by index. Sections are walked in order and notes within each section, so
 * positions follow that nesting. Each view gets an icon, an optional heading with line, category
 * and affected stop range, and either a lead summary or the detail text.
 */
package de.talnolor.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.Connection;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.Note;
import de.talnolor.data.SectionDetail;
import de.talnolor.utils.BitmapUtils;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ConnectionNoteAdapter extends DataAdapter<Connection> {
    /**
     * Filled by buildMessages; calling it again replaces the list rather than appending.
     */
    protected List<View> messageViews;

    public ConnectionNoteAdapter(Context context, Connection data) {
        super(context, data);
        buildMessages();
    }

    @Override
    public int getCount() {
        return messageViews.size();
    }

    @Override
    public View getEmptyView(ViewGroup parent) {
        return null;
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        return messageViews.get(position);
    }

    protected void buildMessages() {
        messageViews = new ArrayList<>();

        for (int i = 0; i < data.getSectionCount(); i++) {
            SectionDetail section = data.getSection(i);
            for (int j = 0; j < section.getNoteCount(); j++) {
                Note rtDetail = section.getNote(j);
                // The note's getCount value serves as text color, and 0 selects the default
                // message text color.
                int color = rtDetail.getCount();
                if (color == 0) {
                    color = ContextCompat.getColor(context, R.color.haf_message_text);
                }

                View msgView = LayoutInflater.from(context).inflate(R.layout.haf_view_rt_message, null);

                ImageView sideIcon = (ImageView) msgView.findViewById(R.id.image_rt_message_icon);
                sideIcon.setImageDrawable(BitmapUtils.getMessageIcon(context, rtDetail));


                // Heading: optional line name and " - ", the category, then the affected range in
                // parentheses. Example: from A to B gives "L - C (A - B)"; from and to both A
                // gives "(A)"; only to B gives "(B)".
                if (rtDetail.getCategory() != null) {
                    StringBuilder sb = new StringBuilder();
                    if (section instanceof EditableConnection) {
                        sb.append(((EditableConnection) section).getLineName()).append(" - ");
                    }
                    sb.append(rtDetail.getCategory());
                    if (rtDetail.getFromLocation() != null || rtDetail.getToLocation() != null) {
                        sb.append(" (");
                        if (rtDetail.getFromLocation() != null) {
                            sb.append(rtDetail.getFromLocation().getName());
                        }
                        // Skips a to-stop equal to the from-stop, so a single stop is not printed
                        // twice.
                        if (rtDetail.getToLocation() != null && !rtDetail.getToLocation().equals(rtDetail.getFromLocation())) {
                            if (rtDetail.getFromLocation() != null) {
                                sb.append(" - ");
                            }
                            sb.append(rtDetail.getToLocation().getName());
                        }
                        sb.append(")");
                    }
                    ViewUtils.setTextOrHide((TextView) msgView.findViewById(R.id.text_rt_message_head), sb.toString());
                    ((TextView) msgView.findViewById(R.id.text_rt_message_head)).setTextColor(color);
                    msgView.findViewById(R.id.text_rt_message_head).setVisibility(View.VISIBLE);
                } else {
                    msgView.findViewById(R.id.text_rt_message_head).setVisibility(View.GONE);
                }
                // Detail text starts hidden and is shown only without a summary; with neither,
                // lead and text both stay hidden.
                msgView.findViewById(R.id.text_rt_message_text).setVisibility(View.GONE);
                if (rtDetail.getSummary() != null) {
                    TextView lead = (TextView) msgView.findViewById(R.id.text_rt_message_lead);
                    ViewUtils.setTextOrHide(lead, rtDetail.getSummary());
                    lead.setTextColor(color);
                    lead.setVisibility(View.VISIBLE);
                } else {
                    msgView.findViewById(R.id.text_rt_message_lead).setVisibility(View.GONE);
                    if (rtDetail.getDetail() != null) {
                        TextView body = (TextView) msgView.findViewById(R.id.text_rt_message_text);
                        ViewUtils.setTextOrHide(body, rtDetail.getDetail());
                        body.setTextColor(color);
                        body.setVisibility(View.VISIBLE);
                    }
                }

                // One view per note, even when it has no heading or body.
                messageViews.add(msgView);
            }

        }
    }

}
