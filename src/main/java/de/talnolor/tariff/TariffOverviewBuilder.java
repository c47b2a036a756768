/*
 * Turns tariff data, arranged as sets of groups of items, into a flat list of TariffEntry rows
 * wrapped in a TariffOverview with flags. For each set that yields an item, it may add a caption
 * and a remark row, then a headline row, then one row per item. createTariffEntry derives each
 * item's subtitle, price text and ticket type from its attributes and the available shop service.
 * App config keys control the set headers in detail views, the quick action and the no-tariff
 * note.
 */
package de.talnolor.tariff;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.ConnectionDetails;
import de.talnolor.data.Flagged;
import de.talnolor.shop.ShopConnector;
import de.talnolor.shop.ShopType;
import de.talnolor.ticket.TicketUtils;
import de.talnolor.utils.PriceTextFormatter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TariffOverviewBuilder {
    public TariffOverviewBuilder() {
    }

    public TariffOverview buildOverview(AppContextProvider context, ConnectionDetails tariffData,
            boolean isDetailView) {
        // May be null when there is no shop service; createTariffEntry then turns a non-empty
        // ticket link into a plain URL row.
        ShopConnector shopConnector = TicketUtils.getService(context.getTalnolorApp());

        boolean hasHiddenTariffEntries = false;
        // Cleared as soon as any item is visited, even one that is later skipped as hidden.
        boolean isEmptyTariffList = true;

        //the data
        List<TariffEntry> entries = new ArrayList<>();

        // Null data or zero sets leave the entry list empty and isEmptyTariffList true.
        if (tariffData == null || tariffData.getSetCount() == 0) {
        } else {
            for (int setIdx = 0; setIdx < tariffData.getSetCount(); setIdx++) {
                // Rows of one set are gathered first, so the set's caption, remark and headline
                // are added only when the set produced rows.
                List<TariffEntry> tempTariffEntries = new ArrayList<>();
                //loop over all sets

                //get the setId
                int setId = tariffData.getSetId(setIdx);

                //now run over all Groups
                for (int groupIdx = 0; groupIdx < tariffData.getGroupCount(setId); groupIdx++) {

                    //get the groupId
                    int groupId = tariffData.getGroupId(setId, groupIdx);

                    //now run over all items
                    for (int itemIdx = 0; itemIdx < tariffData.getItemCount(groupId); itemIdx++) {

                        //get the itemid
                        int itemIdz = tariffData.getItemId(groupId, itemIdx);
                        // get all Attributes
                        Hashtable<String, String> itemAttributes = tariffData
                                .getItemAttributes(itemIdz);

                        //get relevant fields
                        isEmptyTariffList = false;

                        // An item is hidden when ShowInOverview is missing or exactly "false"; any
                        // other value shows it. A hidden item sets the flag in both views, but it
                        // is skipped only when isDetailView is true and kept otherwise.
                        if (!itemAttributes.containsKey("ShowInOverview")
                                || itemAttributes.get("ShowInOverview").equals("false")) {

                            hasHiddenTariffEntries = true;
                            //hidden items are only added outside the detail view
                            if (isDetailView)
                                continue;
                        }

                        TariffEntry entry = createTariffEntry(context, tariffData, shopConnector,
                                itemIdz, itemAttributes, isDetailView);
                        tempTariffEntries.add(entry);

                    }
                }
                //we have a set with Tariffentries
                //add the information about this set to list
                // add the tariffEntries as next entry

                if (tempTariffEntries.size() > 0) {
                    // Outside the detail view, caption and remark are always tried; in the detail
                    // view they are tried only when DETAILS_TARIFF_HEADER_SHOW is true.
                    boolean showRemarkAndSetName = first(isDetailView);

                    if (showRemarkAndSetName) {
                        TariffEntry setDescription = createSetCaption(tariffData, setId);
                        if (setDescription != null) {
                            entries.add(setDescription);
                        }
                    }
                    if (showRemarkAndSetName) {
                        TariffEntry setRemark = createRemarkEntry(tariffData, setId);
                        if (setRemark != null) {
                            entries.add(setRemark);
                        }
                    }
                    // Every set with rows gets a headline, whatever the header setting. Example:
                    // two items, a SetName and no Remark give caption, headline and two item rows.
                    entries.add(
                            createHeadlineEntry(tariffData, setId));
                    entries.addAll(tempTariffEntries);
                }
            }
        }

        // The note needs both an item-free result and DETAILS_TARIFF_NOTE_NO_TARIFF on (default
        // off). Items that all end up hidden in the detail view do not count as empty.
        boolean showDetailsMessageNoResult = isNoTariff(isEmptyTariffList);

        boolean showDetailslight = AppConfig.getInstance()
                .getBoolean("DETAILS_TARIFF_QUICK_ACTION_SHOW", true);

        // The list is never null here, so hasEntries is just whether any row was added.
        return new TariffOverview(this, entries, !(entries == null || entries.isEmpty()),
                showDetailslight, hasHiddenTariffEntries, showDetailsMessageNoResult);
    }



    /**
     * Returns false only for a detail view while DETAILS_TARIFF_HEADER_SHOW is off (its default).
     */
    private boolean first(boolean needCaptionAndRemark) {
        //remark and caption setting
        if (needCaptionAndRemark && !AppConfig.getInstance()
                .getBoolean("DETAILS_TARIFF_HEADER_SHOW", false)) {
            return false;
        }
        return true;
    }

    private boolean isNoTariff(boolean no_tariff) {
        //is no tariff setting
        return no_tariff && AppConfig.getInstance()
                .getBoolean("DETAILS_TARIFF_NOTE_NO_TARIFF", false);
    }

    /**
     * Returns a CAPTION entry titled with the set's SetName, or null when that key is missing or
     * its value is empty.
     */
    private TariffEntry createSetCaption(ConnectionDetails tariffData, int setId) {
        Hashtable<String, String> attributes;

        attributes = tariffData.getSetAttributes(setId);

        String headerText = "";
        if (attributes.containsKey("SetName")) {
            headerText = attributes.get("SetName");
        }

        if (headerText.length() > 0)
            return new TariffEntry(this, headerText, TariffType.CAPTION);

        return null;

    }

    /**
     * Same rule as createSetCaption, but reads Remark and returns a REMARK entry.
     */
    private TariffEntry createRemarkEntry(ConnectionDetails tariffData, int setId) {
        Hashtable<String, String> attributes;

        attributes = tariffData.getSetAttributes(setId);

        String remarkText = "";
        if (attributes.containsKey("Remark")) {
            remarkText = attributes.get("Remark");
        }

        if (remarkText.length() > 0)
            return new TariffEntry(this, remarkText, TariffType.REMARK);

        return null;

    }

    /**
     * Always returns a new headline entry with an empty title, because the headline row shows only
     * its fixed layout.
     */
    private TariffEntry createHeadlineEntry(ConnectionDetails tariffData, int setId) {
        return new TariffEntry(this, "", TariffType.HEADLINE_VIEW);
    }


    /**
     * Builds one item row. The name comes from the item and the price text from the item's value
     * and currency. The ticket type comes from the TicketLink attribute, the item's ticket object
     * and the shop service.
     */
    private TariffEntry createTariffEntry(AppContextProvider context, ConnectionDetails tariffData,
            ShopConnector shopConnector, int itemIdz, Hashtable<String, String> itemAttributes,
            boolean isDetailView) {


        String itemName = tariffData.getItemName(itemIdz);
        String itemSubtitle = "";
        // Each later attribute is tried only while the subtitle is still empty. For example, an
        // empty desc with Tarifflevel set gives Tarifflevel; if none of the three is set, the
        // subtitle stays empty.
        if (itemAttributes.get("desc") != null) {
            itemSubtitle = itemAttributes.get("desc").toString();
        }
        if (itemSubtitle.length() == 0) {
            if (itemAttributes.get("Tarifflevel") != null) {
                itemSubtitle = itemAttributes.get("Tarifflevel").toString();
            }
        }

        if (itemSubtitle.length() == 0) {
            if (itemAttributes.get("fareName") != null) {
                itemSubtitle = itemAttributes.get("fareName").toString();
            }
        }

        int itemPriceValue = tariffData.getItemPriceValue(itemIdz);
        String itemPrice = PriceTextFormatter.formatPrice(context.getContext(), itemPriceValue,
                tariffData.getItemCurrency(itemIdz));

        //is our ticket shop capable
        //is there a link to the shop
        TariffType itemTicketType = TariffType.TARIFF_WITHOUT_TICKET;
        String itemTicketLink = null;
        Flagged itemTicket = tariffData.getItemFlagged(itemIdz);

        // A non-empty TicketLink counts only if the matching shop accepts it at the default
        // service level. With no shop service at all, it becomes a plain URL row.
        if (itemAttributes.containsKey("TicketLink")
                && itemAttributes.get("TicketLink").toString().length() > 0) {

            //and let it be supported be our shop
            if (shopConnector != null) {
                if (shopConnector.getShopType().equals(ShopType.EOS_MOBILE_SHOP)) {
                    if (shopConnector.isValid(itemAttributes.get("TicketLink").toString(),
                            TicketUtils.getDefaultServiceLevel())) {
                        itemTicketType = TariffType.TARIFF_WITH_EOS_MOBILE_SHOP;
                        itemTicketLink = itemAttributes.get("TicketLink").toString();
                    } else if (itemTicket != null && !itemTicket.isSelected()) {
                        itemTicketType = TariffType.TARIFF_WITH_EOS_MOBILE_SHOP;
                    }
                } else if (shopConnector.getShopType().equals(ShopType.HANSECOM_HANDY_TICKET)) {
                    if (shopConnector.isValid(itemAttributes.get("TicketLink").toString(),
                            TicketUtils.getDefaultServiceLevel())) {
                        itemTicketType = TariffType.TARIFF_WITH_HANSE_COM_LIB;
                        itemTicketLink = itemAttributes.get("TicketLink").toString();
                    }
                }
            } else {
                itemTicketType = TariffType.TARIFF_WITH_URL;
                itemTicketLink = itemAttributes.get("TicketLink").toString();
            }
        } else if (itemTicket != null && shopConnector != null && shopConnector.getShopType()
                .equals(ShopType.EOS_MOBILE_SHOP)) {
            if (!itemTicket.isSelected() || shopConnector.tryDispatch(
                    itemTicket))
                itemTicketType = TariffType.TARIFF_WITH_EOS_MOBILE_SHOP;
        }

        return new TariffEntry(this, itemName, itemSubtitle, itemPrice, itemTicketType,
                itemTicketLink, itemTicket);
    }
}
