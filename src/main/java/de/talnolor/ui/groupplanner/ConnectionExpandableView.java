/*
 * Expandable header view for the group planner's connection section. It inflates its own layout
 * into itself, tints and configures an optional right-hand button, and swaps that button's icon
 * between expand and collapse drawables when the expanded state changes. The button setters check
 * for the button first, so they do nothing when the layout lacks it.
 */
package de.talnolor.ui.groupplanner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.ui.view.ExpandableView;

public class ConnectionExpandableView extends ExpandableView {

    private ImageButton rightCommandButton;
    private View connectionContainer;
    private boolean expanded = false;

    public ConnectionExpandableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public ConnectionExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ConnectionExpandableView(Context context) {
        // Delegates to the two-argument constructor, so every constructor path runs initViews
        // exactly once.
        this(context, null);
    }

    private void initViews() {
        // Inflating with attachToRoot true adds the layout's children directly to this view, which
        // is why the following findViewById calls can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_expandable_connection, this, true);

        this.rightCommandButton = (ImageButton) findViewById(R.id.button_right_action);

        if (this.rightCommandButton != null) {
            // The tint stays on the ImageButton, so it also colors icons set later, including the
            // expand and collapse icons.
            this.rightCommandButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.haf_primary));
        }

        this.connectionContainer = findViewById(R.id.expandable_connection_container);
    }

    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.expandable_connection_container_title)).setText(title);
    }

    @Deprecated
    public void setRightCommandButtonIcon(int iconId) {
        if (this.rightCommandButton != null) {
            // An icon id of -1 hides the button instead of loading a resource; any other value
            // shows the button with that image.
            if (iconId == -1) {
                this.rightCommandButton.setVisibility(GONE);
            } else {
                this.rightCommandButton.setImageResource(iconId);
                this.rightCommandButton.setVisibility(VISIBLE);
            }
        }
    }

    public void setRightCommandButtonDescription(String s) {
        if (this.rightCommandButton != null) {
            this.rightCommandButton.setContentDescription(s);
        }
    }

    public void setRightCommandButtonClickable(boolean b) {
        if (this.rightCommandButton != null) {
            this.rightCommandButton.setClickable(b);
        }
    }

    public void setRightCommandButtonBackground(Drawable drawable) {
        if (this.rightCommandButton != null) {
            this.rightCommandButton.setBackground(drawable);
        }
    }

    public void setRightCommandButtonListener(View.OnClickListener listener) {
        // The listener goes on the whole connection container, not on the button, so a tap
        // anywhere in the container triggers it; nothing is set when the container id is missing.
        if (this.connectionContainer != null) {
            this.connectionContainer.setOnClickListener(listener);
        }
    }

    @Override
    public void setExpanded(boolean isExpanded) {
        this.expanded = isExpanded;
        this.rightCommandButton.setImageResource(isExpanded ? R.drawable.haf_connection_collapse : R.drawable.haf_connection_expand);
    }

}
