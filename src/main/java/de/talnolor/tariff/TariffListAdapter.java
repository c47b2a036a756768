/*
 * Builds every row view up front from the tariff entries and serves them by position, so getView
 * always returns the same instance for a position. Caption, remark and headline entries get their
 * own row classes. All other types become TariffEntryView rows, each preceded by a divider when
 * the resource flag enables dividers.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.data.Flagged;
import de.talnolor.ui.adapter.CustomListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TariffListAdapter extends CustomListAdapter {
    /**
     * Gets each entry's ticket, possibly null, one per entry, so once dividers are added it no
     * longer lines up with viewList.
     */
    private List<Flagged> groupList;
    /**
     * Row views in display order, dividers included; getView's position indexes into this list.
     */
    private List<View>    viewList = new ArrayList<View>();

    public TariffListAdapter(Context context, List<TariffEntry> tariffEntries,
            boolean showTariffDetail) {
        boolean showTariffDivider = context.getResources()
                .getBoolean(R.bool.haf_dividers_enabled);
        groupList = new ArrayList<Flagged>();

        View tariffView;

        //create the views

        for (TariffEntry tariffEntry : tariffEntries)

        {

            switch (tariffEntry.getType()) {
                case CAPTION:
                    tariffView = new TariffCaptionView(context);
                    ((TariffCaptionView) tariffView)
                            .setCaptionText(tariffEntry.getTitle());
                    ((TariffCaptionView) tariffView)
                            .setTextAppearance(R.style.HaCon_Text_Tariff_Caption);
                    break;

                case REMARK:
                    tariffView = new TariffCaptionView(context);
                    ((TariffCaptionView) tariffView)
                            .setCaptionText(tariffEntry.getTitle());
                    break;

                case HEADLINE_VIEW:
                    tariffView = new TariffHeadlineView(context);
                    break;

                default:
                    // The divider goes before the entry. With dividers on, a set with two tariffs
                    // yields headline, divider, tariff, divider, tariff.
                    if (showTariffDivider) {
                        viewList.add(createDivider(context));
                    }
                    tariffView = new TariffEntryView(context);
                    // Overview rows show title and price; detail rows also show the subtitle as
                    // info.
                    if (!showTariffDetail)
                        ((TariffEntryView) tariffView)
                                .setOverviewTariff(tariffEntry.getTitle(), tariffEntry.getPrice()
                                        , tariffEntry.hasTicketAction());
                    else
                        ((TariffEntryView) tariffView)
                                .setDetailTariff(tariffEntry.getTitle(), tariffEntry.getSubtitle(),
                                        tariffEntry.getPrice(), tariffEntry.hasTicketAction());
                    break;
            }
            // TariffItemClickHandler finds the entry through this tag; dividers carry only the
            // divider tag.
            tariffView.setTag(R.id.tag_tariff_definition, tariffEntry);
            viewList.add(tariffView);
            groupList.add(tariffEntry.getTicket());
        }
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        return viewList.get(position);
    }

    @Override
    public View getEmptyView(ViewGroup parent) {
        // No empty view is offered; an empty entry list simply gives a count of zero.
        return null;
    }

    private View createDivider(Context context) {
        View divider = LayoutInflater.from(context).inflate(R.layout.haf_divider_horiz, null);
        divider.setTag(R.id.tag_divider, "divider"); // to enable find it easily
        return divider;
    }
}
