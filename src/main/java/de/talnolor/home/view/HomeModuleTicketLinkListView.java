/*
 * Builds a vertical list of ticket shop links from two parallel string-array resources: display
 * texts and descriptors. Each row gets a `TicketLinkClickListener` that is given this view, its
 * index and the whole descriptor array. `handleTicketLink` looks up the shop service and either
 * dispatches the selected descriptor or, when the descriptor is missing or empty, resets the retry
 * count. `setAppContext` must be called before any click, because the service lookup goes through
 * the app context.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.shop.ShopConnector;
import de.talnolor.ticket.TicketUtils;

/**
 * List of links leading to ticket shops
 */
public class HomeModuleTicketLinkListView extends HomeModuleView {

    /**
     * the app context for app dependent data.
     */
    private AppContextProvider appContext;

    public HomeModuleTicketLinkListView(Context context) {
        super(context);
        init();
    }

    public HomeModuleTicketLinkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeModuleTicketLinkListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        inflateLayout(R.layout.haf_view_home_module_ticketlink_list);
        LinearLayout linkList = contentView.findViewById(R.id.home_module_ticketlink_list);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Shared layout params for the dividers: full width and 1 pixel high.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);

        String[] ticketLinkItems = getContext().getResources().getStringArray(R.array.haf_ticketlink_items);
        // The listener receives this whole array together with the row index, so entries are
        // matched to item texts by position.
        String[] ticketLinkDescriptors = getContext().getResources().getStringArray(R.array.haf_ticketlink_descriptors);

        for (int i = 0; i < ticketLinkItems.length; i++) {
            // A divider goes before every row except the first, so n links give n-1 dividers. For
            // example, 3 links give: row, divider, row, divider, row.
            if (i > 0) {
                View view = new View(getContext());
                view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.haf_divider));
                linkList.addView(view, params);
            }
            // The row is inflated without attaching to `linkList`, so its layout params come from
            // `linkList`. It is added on the next lines once its text and listener are set.
            TextView linkItem = (TextView) inflater.inflate(R.layout.haf_view_ticketlink_item, linkList, false);
            linkItem.setText(ticketLinkItems[i]);
            linkItem.setOnClickListener(new TicketLinkClickListener(this, i, ticketLinkDescriptors));
            linkList.addView(linkItem);
        }
    }

    public void setAppContext(AppContextProvider appContext) {
        this.appContext = appContext;
    }


    /**
     * click on ticketlinks
     *
     * @param index      the index selected.
     * @param descriptor the descriptor of the selected link
     */
    final void handleTicketLink(int index, Object descriptor) {
        // If no shop service is available, the click does nothing.
        ShopConnector shopService = TicketUtils.getService(appContext.getTalnolorApp());
        if (shopService != null) {
            // A null or empty descriptor is not dispatched; only the service's retry count is set
            // to 0.
            if (descriptor == null || descriptor.equals("")) {
                // no descriptor
                shopService.setRetryCount(0);
            } else {
                shopService.dispatch(descriptor);
            }
        }
    }

}
