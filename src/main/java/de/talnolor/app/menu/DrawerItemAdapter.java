/*
 * Renders each drawer menu row from the parallel arrays held by TalnolorDrawerProvider, indexed by
 * adapter position. It also keeps the ListView's checked item in step with the provider's selected
 * key. Rows are inflated once and then recycled, so every visual property that a row may change is
 * reset when the row is reused. Under the new push center, the row for the "push" key hands its
 * badge, icon and label views back to the provider, so refreshPushState can restyle them later.
 */
package de.talnolor.app.menu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;

public class DrawerItemAdapter extends ArrayAdapter<String> {
    final TalnolorDrawerProvider provider;
    protected boolean inSecondaryDrawer = false;

    /**
     * The adapter's item count is the key array length. The icon, label, colour and background
     * arrays must therefore each hold at least that many entries, because getView reads all of
     * them by the same position.
     */
    public DrawerItemAdapter(TalnolorDrawerProvider provider, Context context) {
        super(context, 0, provider.menuKeys);
        this.provider = provider;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewGroup container;
        if (convertView == null) {
            container = (ViewGroup) this.provider.app.getLayoutInflater().inflate(
                    R.layout.haf_nav_draweritem, parent, false);
        } else {
            container = (ViewGroup) convertView;
        }
        // cont is true when this row's key is the provider's selected key, and it decides the
        // checked state in the primary list.
        boolean cont = this.provider.menuKeys[position].equals(this.provider.selectedKey);
        ImageView imageView = (ImageView) container.findViewById(R.id.left_image);
        imageView.setImageDrawable(this.provider.menuIcons[position]);

        TextView textView = (TextView) container.findViewById(R.id.text);
        textView.setText(this.provider.menuLabels[position]);
        textView.setTextColor(this.provider.menuTextColors[position]);

        // When pushItemContainer and pushKey are both set, an adapter flagged inSecondaryDrawer
        // marks the push key as checked in the secondary list, while the primary adapter still
        // marks the selected key.
        if (this.provider.pushItemContainer != null && this.provider.pushKey != null) {
            ListView pendingListView;
            if (this.inSecondaryDrawer) {
                pendingListView = (ListView) this.provider.pushItemContainer.findViewById(R.id.drawer_list);
            } else {
                pendingListView = this.provider.listView;
            }

            if ((!this.inSecondaryDrawer && cont) ||
                    (this.inSecondaryDrawer && this.provider.menuKeys[position].equals(this.provider.pushKey))) {
                // In both lists the index is offset by provider.listView's header count, so with
                // one header, position 2 is checked at list index 3.
                pendingListView.setItemChecked(this.provider.listView.getHeaderViewsCount() + position, true);
                imageView.setImageState(TalnolorDrawerProvider.STATE_CHECKED, true);
            } else {
                pendingListView.setItemChecked(this.provider.listView.getHeaderViewsCount() + position, false);
                imageView.setImageState(TalnolorDrawerProvider.STATE_UNCHECKED, true);
            }
        } else if (cont) {
            this.provider.listView.setItemChecked(this.provider.listView.getHeaderViewsCount() + position, true);
            imageView.setImageState(TalnolorDrawerProvider.STATE_CHECKED, true);
        } else {
            this.provider.listView.setItemChecked(this.provider.listView.getHeaderViewsCount() + position, false);
            imageView.setImageState(TalnolorDrawerProvider.STATE_UNCHECKED, true);
        }
        View divider = container.findViewById(R.id.drawer_divider);
        TextView textNoIcon = (TextView) container.findViewById(R.id.text_no_icon);
        textNoIcon.setTextColor(this.provider.menuTextColors[position]);

        // A row without an icon switches to the text_no_icon view and hides the icon, the label
        // and the divider.
        if (this.provider.menuIcons[position] == null) {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
            textNoIcon.setText(this.provider.menuLabels[position]);
            textNoIcon.setVisibility(View.VISIBLE);
        } else if (convertView != null) {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }
            textNoIcon.setVisibility(View.GONE);
        }
        if ("push".equals(this.provider.menuKeys[position]) && !AppConfig.getInstance().usesOldPushCenter()) {
            // Hides the badge from the earlier binding before the provider switches to this row's
            // views, so a badge view recycled away from the push row does not keep showing.
            if (this.provider.pushBadge != null) {
                this.provider.pushBadge.setVisibility(View.GONE);
            }
            this.provider.pushBadge = (ImageView) container.findViewById(R.id.right_image);
            this.provider.pushHighlightIcon = imageView;
            this.provider.pushLabel = textView;
            // The colours and drawable are captured just after the text colour and icon were reset
            // from the menu arrays, so they record the row's plain look, which updatePushHighlight
            // restores.
            this.provider.pushLabelColors = textView.getTextColors();
            this.provider.pushIconDrawable = imageView.getDrawable();
            // Each rebind first resets the icon and colour from the menu arrays, so this call
            // re-applies the badge and the highlight every time the push row is drawn.
            provider.refreshPushState(this.getContext());
        }
        if (provider.menuBackgrounds[position] != null) {
            // newDrawable gives each row its own drawable from the shared constant state, so a
            // pressed or checked state on one row does not show on other rows that use the same
            // background.
            container.setBackgroundDrawable(this.provider.menuBackgrounds[position].getConstantState().newDrawable());
        } else {
            // Rows whose background entry is null, including positions past the length of the
            // background resource, use the default item background.
            container.setBackgroundResource(R.drawable.haf_draweritem_background);
        }
        return container;
    }
}
