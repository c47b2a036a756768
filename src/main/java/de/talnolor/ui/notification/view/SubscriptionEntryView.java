/*
 * A clickable row that inflates the subscription entry layout into itself and shows a
 * SubscriptionEntry through data binding.
 */
package de.talnolor.ui.notification.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafViewSubscriptionEntryBinding;
import de.talnolor.ui.notification.viewmodel.SubscriptionEntry;

public class SubscriptionEntryView extends LinearLayout {

    private HafViewSubscriptionEntryBinding binding;

    public SubscriptionEntryView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflated with attachToRoot false and added by hand, so the returned view is the layout
        // root that the binding attaches to.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.haf_view_subscription_entry, this, false);
        addView(view);
        binding = HafViewSubscriptionEntryBinding.bind(view);

        setClickable(true);
    }

    public void setEntry(SubscriptionEntry entry) {
        // Valid only after init has set binding, which the sole constructor does. The binding
        // fills the layout from the entry.
        binding.setEntry(entry);
    }

}
