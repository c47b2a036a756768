/*
 * A selectable row that shows a check box or a switch with a label and keeps its checked state
 * both in the field checked and in a two-element tag {key, "0" or "1"}. buildRow creates the row,
 * root and icon views, then calls layoutContent, which rebuilds the control, the optional text
 * view and any extra right-hand rows inside them. setListener needs the control that buildRow
 * made, so it must come after it, and must be called again after each relayout. A click on the
 * control or its label updates the tag and state, selects this row's page and sends okCommand to
 * the page set's item listener.
 */
package de.talnolor.framework;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.android.ViewFactory;
import de.talnolor.app.AppContextProvider;

public class CheckBoxArea extends TextIconRow implements View.OnClickListener {
    private CompoundButton checkBox = null;
    private TextView textView = null;
    private MultiImageLoader icon = null;
    private PageSetFragment pageSet = null;
    private boolean checked = false;
    /**
     * Written only by setEnabled and read only in setListener, so a change takes effect at the
     * next setListener call.
     */
    private boolean allowToggle = true;
    private boolean bold = false;
    /**
     * Starts from the haf_alignCheckbox_DEFAULT integer resource; 1 puts the text in a separate
     * text view before an unlabeled control, and any other value lets the control carry the text
     * itself.
     */
    private int alignMode = 0;
    private boolean useSwitch = false;
    private String text;

    @Override
    public View buildView(int id, boolean fillContent) {
        return buildRow(id, fillContent);
    }

    @Override
    public View inflateView(int id) {
        return buildRow(id);
    }

    public CheckBoxArea(AppContextProvider cp, String primaryText, String flags, String key) {
        super(cp, primaryText);
        // setAlignMode resolves a resource id the same way, so both paths store the resource's
        // integer rather than a resource id.
        alignMode = context.getTalnolorApp().getResources().getInteger(R.integer.haf_alignCheckbox_DEFAULT);
        text = primaryText;
        setSelectMode(flags);
        // The second element starts as "0" to match checked = false; onUpdate and onClick rewrite
        // it in place.
        setTag(new String[]{key, "0"});
    }

    @Override
    public void onUpdate(boolean selected) {
        // Acts only on a real change. Before buildRow the control is still null, and the state
        // reaches it later through setChecked(checked) in layoutContent.
        if (checked != selected) {
            checked = selected;
            String[] checkTag = (String[]) getTag();
            checkTag[1] = checked ? "1" : "0";
            setTag(checkTag);
            if (checkBox != null) {
                checkBox.setChecked(checked);
            }
        }
    }

    public LinearLayout buildRow(int id) {
        return buildRow(id, false);
    }

    public LinearLayout buildRow(int id, boolean fillContent) {
        rootLayout = null;
        this.id = id;

        rowLayout = new LinearLayout(context.getTalnolorApp());
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        rowLayout.setId(id);

        if (getBackgroundRes() != 0) {
            rowLayout.setBackgroundResource(getBackgroundRes());
        }

        // contentLayout and rowLayout are the same object, so clearing one in layoutContent clears
        // the other.
        contentLayout = rowLayout;
        rootLayout = new LinearLayout(context.getTalnolorApp());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(gravityLeft ? Gravity.LEFT : Gravity.RIGHT);
        rootLayout.setId(id);

        leftIcon = new ImageView(context.getTalnolorApp());
        leftIcon.setBackgroundResource(getLeftIconRes());
        // Both icon views are always created, and visibility decides whether they show, so
        // layoutContent can add them without checks.
        if (hasLeftIcon()) {
            leftIcon.setVisibility(ImageView.VISIBLE);
        }
        else {
            leftIcon.setVisibility(ImageView.GONE);
        }

        rightIcon = new ImageView(context.getTalnolorApp());
        rightIcon.setBackgroundResource(getIconRes());
        if (hasRightIcon()) {
            rightIcon.setVisibility(ImageView.VISIBLE);
        }
        else {
            rightIcon.setVisibility(ImageView.GONE);
        }

        layoutContent();

        return rootLayout;
    }

    @Override
    protected void layoutContent() {
        // Does nothing until buildRow has created rootLayout.
        if (rootLayout != null) {
            // Views are re-added on each call, and Android rejects adding a view that still has a
            // parent, so every container is emptied first.
            rootLayout.removeAllViews();
            if (innerLayout != null) {
                innerLayout.removeAllViews();
            }

            contentLayout.removeAllViews();
            rowLayout.removeAllViews();

            LinearLayout subLayout = new LinearLayout(context.getTalnolorApp());
            subLayout.setGravity(Gravity.CENTER_VERTICAL);
            subLayout.setId(id);

            if (alignMode == 1) {
                // A style string is passed only when bold is set; otherwise null.
                String types = bold ? " B" : null;
                textView = ViewFactory.createTextViewColored(context.getContext(), text, types,
                        true, getTextColor(), -1);

                if (icon != null) {
                    ImageView iconView = new ImageView(context.getTalnolorApp());
                    // The bitmap is read again at each layout, so a changed icon shows only after
                    // the next layout.
                    iconView.setImageBitmap(icon.getBitmap());
                    iconView.setPadding(2, 0, 2, 0);
                    subLayout.addView(iconView, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
                }

                subLayout.addView(textView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                        1.0f));

                // In align mode 1 the control gets no text, because the text view holds it.
                if (useSwitch) {
                    checkBox = ViewFactory.createSwitch(context.getContext(), null, false);
                }
                else {
                    checkBox = ViewFactory.createCheckBox(context.getContext(), null);
                }
            }
            else {
                if (useSwitch) {
                    checkBox = ViewFactory.createSwitch(context.getContext(), text, bold);
                }
                else {
                    checkBox = ViewFactory.createCheckBoxStyled(context.getContext(), text, bold);
                }
            }

            // The control is a new instance on every layout, so its state comes from the field,
            // and click listeners set on the previous instance are gone.
            checkBox.setChecked(checked);
            // In mode 1 the control wraps its width, so the text view, with weight 1, takes the
            // rest; otherwise the labeled control fills the row.
            subLayout.addView(checkBox, new LinearLayout.LayoutParams(
                    alignMode == 1 ? LinearLayout.LayoutParams.WRAP_CONTENT : LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                    0.0f));
            // Disabling a ViewGroup does not pass to its children, so the control and label keep
            // the enabled state that setListener gives them.
            subLayout.setEnabled(false);

            // Width 0 with weight 1 makes the content take all of the row's width that is left.
            rowLayout.addView(subLayout, new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

            // Without rightRows the content is used directly; with them it is wrapped in a
            // horizontal layout together with their views.
            innerLayout = contentLayout;
            if (rightRows != null) {
                // place additional row views beside the content
                innerLayout = new LinearLayout(context.getTalnolorApp());
                innerLayout.setOrientation(LinearLayout.HORIZONTAL);
                innerLayout.setBaselineAligned(false);

                // In reverse mode every part is MATCH_PARENT with weight 1, which gives each an
                // equal share; otherwise the extra views wrap their width and the content takes
                // the rest. iconFirst decides which side the content goes on.
                if (reverseOrder) {
                    // content before the additional views
                    if (iconFirst) {
                        innerLayout.addView(contentLayout, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                                1.0f));
                    }
                    // add right additional views
                    for (int i = 0; i < rightRows.length; i++) {
                        // Each extra row is inflated anew with id 0 on every layout.
                        innerLayout.addView(rightRows[i].inflateView(0), new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                                1.0f));
                    }
                    // content after the additional views
                    if (!iconFirst) {
                        innerLayout.addView(contentLayout, new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                                1.0f));
                    }
                }
                else {
                    // content before the additional views
                    if (iconFirst) {
                        innerLayout.addView(contentLayout, new LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.MATCH_PARENT,
                                1.0f));
                    }
                    // add right additional views
                    for (int i = 0; i < rightRows.length; i++) {
                        innerLayout.addView(rightRows[i].inflateView(0), new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,
                                0.0f));
                    }
                    // content after the additional views
                    if (!iconFirst) {
                        innerLayout.addView(contentLayout, new LinearLayout.LayoutParams(
                                0, LinearLayout.LayoutParams.MATCH_PARENT,
                                1.0f));
                    }
                }
            }

            // rootLayout is vertical, so leftIcon sits above the content and rightIcon below it;
            // isFillContent picks full or wrapped width for all three.
            rootLayout.addView(leftIcon, 0,
                    new LinearLayout.LayoutParams(isFillContent() ? ViewGroup.LayoutParams.MATCH_PARENT
                            : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rootLayout.addView(innerLayout, new LinearLayout.LayoutParams(isFillContent() ? ViewGroup.LayoutParams.MATCH_PARENT
                    : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rootLayout.addView(rightIcon,
                    new LinearLayout.LayoutParams(isFillContent() ? ViewGroup.LayoutParams.MATCH_PARENT
                            : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void setListener(PageSetFragment fragment) {
        // Kept for onClick, so a click before setListener has no page set to report to.
        pageSet = fragment;

        super.setListener(fragment);

        checkBox.setOnClickListener(this);
        if (allowToggle) {
            // The control can be toggled only when toggling is allowed and the fragment's input is
            // not locked.
            checkBox.setEnabled(!fragment.isInputLocked());
        }
        else {
            checkBox.setEnabled(false);
        }

        // textView is set only by a layout in align mode 1.
        if (textView != null) {
            textView.setOnClickListener(this);
            if (allowToggle) {
                textView.setEnabled(!fragment.isInputLocked());
            }
            else {
                textView.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A click on the label flips the control and then follows the same path as a direct click;
        // clicks on any other view go to the base class.
        if (v == textView) {
            checkBox.setChecked(!checkBox.isChecked());
        }
        else if (v != checkBox) {
            super.onClick(v);
            return;
        }

        // The tag, the field and the control are brought into line before the page set is told.
        String[] checkTag = (String[]) getTag();
        checkTag[1] = checkBox.isChecked() ? "1" : "0";
        setTag(checkTag);

        checked = checkBox.isChecked();
        // The page is selected before okCommand is sent, so the listener sees this row as the
        // current one.
        pageSet.selectPage(id);

        pageSet.getItemListener().onCommand(PageSetFragment.okCommand, pageSet);
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    /**
     * The text is kept for the next layout and also written to the live view that shows it: the
     * text view in mode 1, the control otherwise.
     */
    @Override
    public void setPrimaryTexts(String[] primaryTexts) {
        super.setPrimaryTexts(primaryTexts);
        text = primaryTexts[0];
        if (alignMode == 1) {
            if (textView != null) {
                textView.setText(text);
            }
        }
        else {
            if (checkBox != null) {
                checkBox.setText(text);
            }
        }
    }

    @Override
    public String[] getPrimaryTexts() {
        // Returns a new one-element array holding only the current label.
        return new String[]{text};
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only records the flag; the views change at the next setListener call.
        allowToggle = enabled;
    }

    /**
     * The icon is used only in align mode 1 and only from the next layout on.
     */
    public void setIcon(MultiImageLoader icon) {
        this.icon = icon;
    }

    public void setUseSwitch(boolean useSwitch) {
        this.useSwitch = useSwitch;
    }

    /**
     * Takes an integer resource id and stores its value; the current views are not rebuilt.
     */
    public void setAlignMode(int alignMode) {
        this.alignMode = context.getTalnolorApp().getResources().getInteger(alignMode);
    }
}
