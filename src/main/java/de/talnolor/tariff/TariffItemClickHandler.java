/*
 * Reacts to a tap on a tariff row by reading the TariffEntry the adapter stored in the row's tag.
 * URL rows open their link in a viewer activity, and shop rows hand the ticket to the shop
 * service. TariffTicketHandler overrides openUrl.
 */
package de.talnolor.tariff;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Flagged;
import de.talnolor.shop.ShopConnector;
import de.talnolor.ticket.TicketUtils;
import de.talnolor.ui.view.ItemSelectListener;

public class TariffItemClickHandler implements ItemSelectListener {

    protected AppContextProvider context = null;

    public TariffItemClickHandler(AppContextProvider context) {
        this.context = context;
    }


    @Override
    public void onItemSelected(ViewGroup parent, View child, int position) {
        TariffEntry tariffEntry=
                (TariffEntry) child.getTag(R.id.tag_tariff_definition);

        // Untagged rows such as dividers are ignored.
        if (tariffEntry == null) return;

        switch (tariffEntry.getType()) {
            case TARIFF_WITH_URL:
                openUrl(tariffEntry);
                break;

            case TARIFF_WITH_EOS_MOBILE_SHOP:
                handleShopTicket(tariffEntry);
                break;

            // Caption, remark, headline and ticketless rows do nothing on tap, and neither does
            // the remaining shop type.
            default:
                break;
        }

    }

    protected void openUrl(TariffEntry tariffEntry) {
        String url = tariffEntry.getTicketLink();
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starts the activity only if some activity resolves the view intent, so no
            // ActivityNotFoundException is thrown when none is installed.
            if (context.getTalnolorApp().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.getTalnolorApp().startActivity(intent);
            }
        }
    }

    private void handleShopTicket(TariffEntry tariffEntry) {
        ShopConnector shop=TicketUtils.getService(context.getTalnolorApp());
        if (shop != null) {
            Flagged ticket = tariffEntry.getTicket();
            // The ticket object takes priority, and the link is stored only when no ticket exists.
            // Without a shop service the tap does nothing.
            if (ticket != null) {
                shop.dispatch(ticket);
            } else if (tariffEntry.getTicketLink() != null) {
                shop.store(tariffEntry.getTicketLink(), TicketUtils.getDefaultServiceLevel());
            }
        }
    }
}
