/*
 * Shows a dialog screen that lists the tariff entries derived from a connection's attributes. The
 * constructor keeps the connection, registers a TariffScreenListener whose back command leads to
 * the given parent screen, and sets the title. The view is built only in the first onCreateView:
 * TariffOverviewBuilder turns the attributes into an overview, and TariffFactory wraps its entries
 * in an adapter and supplies the item click handler. Later calls return the same cached view.
 */
package de.talnolor.tariff;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.view.CustomListView;

public class TariffListScreen extends de.talnolor.framework.BaseDialogFragment {
    private ViewGroup container = null;
    private CustomListView listView = null;

    /**
     * Read only during the first onCreateView, so changing what it holds afterwards does not
     * refresh the cached list.
     */
    private Connection tariffData;
    private TariffListAdapter adapter = null;

    public TariffListScreen(AppContextProvider cp, BaseDialogFragment rlscreen, Connection connection) {
        super(cp);
        this.tariffData = connection;
        setItemListener(new TariffScreenListener(this, rlscreen));
        setTitle(cp.getContext().getResources().getString(R.string.haf_nav_title_tariff));
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentContainer,
                             Bundle savedInstanceState) {
        if (container == null) {
            container = (ViewGroup) inflater.inflate(R.layout.haf_screen_tariff_list, parentContainer, false);

            listView = (CustomListView) container.findViewById(R.id.list_tariff_view);
            if (listView != null) {
                TariffOverviewBuilder tariffOverviewBuilder = new TariffOverviewBuilder();
                TariffOverview tariffOverview = tariffOverviewBuilder.buildOverview(
                        talnolorContext, tariffData.getAttributes(), false);
                // Read from the app config under TARIFF_OVERVIEW_DETAILS with true as the fallback
                // argument, then passed to the adapter factory as the total-at-bottom flag.
                boolean tariffTotalAtBottom = AppConfig.getInstance().getBoolean("TARIFF_OVERVIEW_DETAILS", true);
                adapter = TariffFactory.createAdapter(getContext(), tariffOverview.getEntries(), tariffTotalAtBottom);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(TariffFactory.createClickHandler(talnolorContext));
            }
        } else {
            // Detach the cached view from its previous parent before reusing it
            if (container.getParent() != null) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
        }

        return container;
    }

}
