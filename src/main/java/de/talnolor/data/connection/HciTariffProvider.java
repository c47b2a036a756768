/*
 * Exposes an HCI tariff result through the three-level set/group/item model of ConnectionDetails.
 * Fare sets are the sets, their fares are the groups, and each fare's tickets are the items; a
 * fare without tickets stands in as a single item. Group and item ids pack the indices in base
 * 1000, so each accessor decodes them with / and % before reading the fare set list. The
 * constructor walks the tariff references into a nested index of referenced tickets, which
 * getItemAttributes checks to flag items for the overview. Shop data is rebuilt from the result's
 * JSON shop context on each getItemFlagged call.
 */
package de.talnolor.data.connection;

import android.util.Log;

import de.talnolor.data.ConnectionDetails;
import de.talnolor.data.Flagged;
import com.google.gson.Gson;
import de.talnolor.hci.model.HCIBookingResult;
import de.talnolor.hci.model.HCITariffFare;
import de.talnolor.hci.model.HCITariffFareSet;
import de.talnolor.hci.model.HCITariffRef;
import de.talnolor.hci.model.HCITariffRefType;
import de.talnolor.hci.model.HCITariffResult;
import de.talnolor.hci.model.HCITariffTicket;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class HciTariffProvider extends ConnectionDetails {

    private HCITariffResult tariffResult;
    private List<HCITariffRef> tariffRefs;
    /**
     * Maps fare set index to fare index to the ticket indices some reference points at, in
     * insertion order; a fare without tickets is recorded as ticket 0.
     */
    private LinkedHashMap<Integer, LinkedHashMap<Integer, List<Integer>>> fareIndex;
    /**
     * Passed unchanged to each TicketShopData that getItemFlagged builds.
     */
    private String shopContext;

    public HciTariffProvider(HCITariffResult tariffResult, List<HCITariffRef> tariffRefs, String shopContext) {
        super();

        this.tariffResult = tariffResult;
        this.tariffRefs = tariffRefs;
        this.shopContext = shopContext;

        fareIndex = new LinkedHashMap<>();

        // Without references the index stays empty and no item is marked for the overview.
        if (tariffRefs != null) {
            for (HCITariffRef tariffRef : tariffRefs) {
                // FS references select every fare of a set, F references one fare and T references
                // one ticket; any other reference type is ignored.
                if (tariffRef.getType() == HCITariffRefType.FS) {
                    int i = 0;
                    for (HCITariffFare fare : tariffResult.getFareSetL().get(tariffRef.getFareSetX()).getFareL()) {
                        if (fare.getTicketL() == null || fare.getTicketL().size() == 0) {
                            // no tickets for this fare
                            addTicketIndex(tariffRef.getFareSetX().intValue(), i, 0);
                        } else {
                            // add all tickets from this fare to the index
                            for (int j = 0; j < fare.getTicketL().size(); j++) {
                                addTicketIndex(tariffRef.getFareSetX().intValue(), i, j);
                            }
                        }

                        // i tracks the fare's position within the set, since the for-each loop
                        // does not supply it.
                        i++;
                    }
                } else if (tariffRef.getType() == HCITariffRefType.F) {
                    HCITariffFare fare = tariffResult.getFareSetL().get(tariffRef.getFareSetX()).getFareL().get(tariffRef.getFareX());

                    if (fare.getTicketL() == null || fare.getTicketL().size() == 0) {
                        addTicketIndex(tariffRef.getFareSetX().intValue(), tariffRef.getFareX().intValue(), 0);
                    } else {
                        for (int j = 0; j < fare.getTicketL().size(); j++) {
                            addTicketIndex(tariffRef.getFareSetX().intValue(), tariffRef.getFareX().intValue(), j);
                        }
                    }
                } else if (tariffRef.getType() == HCITariffRefType.T) {
                    // exactly referenced ticket
                    addTicketIndex(tariffRef.getFareSetX().intValue(), tariffRef.getFareX().intValue(), tariffRef.getTicketX().intValue());
                }
            }
        }
    }

    /**
     * Each nested level is fetched or created, then stored back. The puts attach newly created
     * maps and lists, and re-putting an existing key keeps its LinkedHashMap position. Duplicate
     * ticket indices are skipped.
     */
    private void addTicketIndex(int fareSetIndex, int fareIndex, int ticketIndex) {
        LinkedHashMap<Integer, List<Integer>> fares = this.fareIndex.get(fareSetIndex);
        if (fares == null) {
            fares = new LinkedHashMap<>();
        }

        List<Integer> tickets = fares.get(fareIndex);
        if (tickets == null) {
            tickets = new LinkedList<>();
        }

        if (!tickets.contains(ticketIndex)) {
            tickets.add(ticketIndex);
        }

        fares.put(fareIndex, tickets);
        this.fareIndex.put(fareSetIndex, fares);
    }

    /**
     * Returns false whenever the set, fare or ticket index was never recorded.
     */
    private boolean hasTicketIndex(int fareSetIndex, int fareIndex, int ticketIndex) {
        boolean valid = false;

        LinkedHashMap<Integer, List<Integer>> fares = this.fareIndex.get(fareSetIndex);
        if (fares != null) {
            List<Integer> tickets = fares.get(fareIndex);
            if (tickets != null) {
                valid = tickets.contains(ticketIndex);
            }
        }

        return valid;
    }

    @Override
    public int getSetCount() {
        // Counts every fare set in the result, whether referenced or not.
        return tariffResult.getFareSetL().size();
    }

    @Override
    public int getSetId(int setIndex) {
        return setIndex;
    }

    @Override
    public Hashtable<String, String> getSetAttributes(int setIndex) {

        Hashtable<String, String> result = new Hashtable<>();

        HCITariffFareSet fareSet = tariffResult.getFareSetL().get(setIndex);

        // Null and empty names and descriptions are left out rather than stored as empty values.
        if (fareSet.getName() != null && !fareSet.getName().equals("")) {
            result.put("SetName", fareSet.getName());
        }

        if (fareSet.getDesc() != null && !fareSet.getDesc().equals("")) {
            result.put("Remark", fareSet.getDesc());
        }

        // Add the segment ID
        if (fareSet.getFSecRefX().intValue() != -1) {
            // Reached only when fSecRefX is not -1; both section indices are stored as strings.
            result.put("fSecRefX", String.valueOf(fareSet.getFSecRefX()));
            result.put("tSecRefX", String.valueOf(fareSet.getTSecRefX()));
            // A start section without an end section is rejected, and the partly filled table is
            // never returned.
            if (fareSet.getTSecRefX().intValue() == -1) {
                throw new IllegalArgumentException("Variable tSecRefX ist " + fareSet.getTSecRefX() + ". Wenn fSecRefX gesetzt ist, muss auch tSecRefX gesetzt sein!");
            }
        }

        return result;
    }

    @Override
    public int getGroupCount(int setKey) {
        return tariffResult.getFareSetL().get(setKey).getFareL().size();
    }

    @Override
    public int getGroupId(int setKey, int fareIndex) {
        // Packs set and fare into one id: set 2, fare 3 gives 2003. Decoding with /1000 and %1000
        // only works while fare indices stay below 1000.
        return setKey * 1000 + fareIndex;
    }

    private boolean isFareOnly(int fareKey) {

        // fareKey is a group id from getGroupId, so 2003 splits into set 2 and fare 3.
        int fareSetIndex = fareKey / 1000;
        int fareIndex = fareKey % 1000;

        HCITariffFare fare = tariffResult.getFareSetL().get(fareSetIndex).getFareL().get(fareIndex);

        return (fare.getTicketL() == null || fare.getTicketL().size() == 0);
    }

    @Override
    public int getItemCount(int fareKey) {
        // tickets may be null, but size() is only called after isFareOnly has found a non-empty
        // list.
        List<HCITariffTicket> tickets = tariffResult.getFareSetL().get(fareKey / 1000).getFareL().get(fareKey % 1000).getTicketL();
        // a fare without tickets counts as one ticket
        return isFareOnly(fareKey) ? 1 : tickets.size();
    }

    @Override
    public int getItemId(int fareKey, int ticketIndex) {
        // Group id times 1000 plus ticket index: group 2003 with ticket 4 gives 2003004. In int
        // arithmetic the set index must stay below 2147 to avoid overflow.
        return fareKey * 1000 + ticketIndex;
    }

    @Override
    public Hashtable<String, String> getItemAttributes(int ticketKey) {
        // Strips the ticket index, so 2003004 gives fare key 2003, while ticketKey % 1000 gives
        // ticket 4.
        int fareKey = ticketKey / 1000;

        Hashtable<String, String> result = new Hashtable<>();

        // get fare set and fare index
        HCITariffFare fare = tariffResult.getFareSetL().get(fareKey / 1000).getFareL().get(fareKey % 1000);

        // get ticket
        HCITariffTicket ticket = null;
        // ticket stays null for a fare without tickets; every later ticket access is guarded by
        // !isFareOnly, which excludes that case.
        if (fare.getTicketL() != null && !fare.getTicketL().isEmpty()) {
            ticket = fare.getTicketL().get(ticketKey % 1000);
        }

        // The tariff level comes from the fare's description for fares without tickets and from
        // the ticket's description otherwise.
        if (isFareOnly(fareKey) && fare.getDesc() != null) {
            // if this fare doesn't contain tickets and the fare has comment,
            // use it as tariff level
            result.put("Tarifflevel", fare.getDesc());
        } else if (!isFareOnly(fareKey) && ticket.getDesc() != null) {
            result.put("Tarifflevel", ticket.getDesc());
        }

        // Add the Information of Ticket is shown in Overview
        if (isFareOnly(fareKey)) {
            // A fare without tickets was indexed as ticket 0, so that is the index checked.
            if (hasTicketIndex(fareKey / 1000, fareKey % 1000, 0)) {
                result.put("ShowInOverview", "true");
            }
        } else {
            if (hasTicketIndex(fareKey / 1000, fareKey % 1000, ticketKey % 1000)) {
                result.put("ShowInOverview", "true");
            }
        }

        // Add the Information of Ticket Link (Shopping Link empty)
        Flagged tsd = getItemFlagged(ticketKey);

        // The raw shop context is exposed as TicketLink only when getItemFlagged returned null,
        // meaning no shop data could be built.
        if (tsd == null) {
            if (isFareOnly(fareKey) && fare.getShpCtx() != null) {
                result.put("TicketLink", fare.getShpCtx());
            } else if (!isFareOnly(fareKey) && ticket.getShpCtx() != null) {
                result.put("TicketLink", ticket.getShpCtx());
            }
        }
        // End of the Link Section


        // Add the Information of UseFareAsTicket
        if (isFareOnly(fareKey)) {
            // Fares without tickets are marked so the fare itself is shown as the ticket; ticket
            // items instead carry name, description, currency and fare name when present.
            result.put("useFareAsTicket", "true");
        } else {
            if (ticket.getName() != null) {
                result.put("name", ticket.getName());
            }

            if (ticket.getDesc() != null) {
                result.put("desc", ticket.getDesc());
            }

            if (ticket.getCur() != null) {
                result.put("cur", ticket.getCur());
            }

            // Unlike the other ticket fields, the price is stored without a null check.
            result.put("prc", String.valueOf(ticket.getPrc()));

            if (fare.getName() != null) {
                result.put("fareName", fare.getName());
            }
        }

        // Additional information from the fare
        if (isFareOnly(fareKey)) {
            // The fare's Boolean flags are written as "1" or "0" and left out when null.
            if (fare.getIsFromPrice() != null) {
                result.put("fromPrice", fare.getIsFromPrice() ? "1" : "0");
            }

            if (fare.getIsPartPrice() != null) {
                result.put("partPrice", fare.getIsPartPrice() ? "1" : "0");
            }

            if (fare.getHasCity() != null) {
                result.put("hasCity", fare.getHasCity() ? "1" : "0");
            }

            if (fare.getIsBookable() != null) {
                result.put("bookable", fare.getIsBookable() ? "1" : "0");
            }

            if (fare.getIsUpsell() != null) {
                result.put("upsell", fare.getIsUpsell() ? "1" : "0");
            }

            if (fare.getBookStatus() != null) {
                result.put("bookstate", fare.getBookStatus());
            }

            if (fare.getVerbundName() != null) {
                result.put("verbund", fare.getVerbundName());
            }

            if (fare.getTargetCtx() != null) {
                result.put("targetCtx", fare.getTargetCtx());
            }

            if (fare.getAddHint() != null) {
                result.put("addHint", fare.getAddHint());
            }

            if (fare.getButtonText() != null) {
                result.put("buttonText", fare.getButtonText());
            }

            if (fare.getDesc() != null) {
                result.put("desc", fare.getDesc());
            }

            if (fare.getDescOverv() != null) {
                result.put("descOverv", fare.getDescOverv());
            }
        }

        return result;
    }

    @Override
    public String getItemName(int ticketKey) {
        int fareKey = ticketKey / 1000;

        HCITariffFare fare = tariffResult.getFareSetL().get(fareKey / 1000).getFareL().get(fareKey % 1000);
        // Name, price and currency come from the ticket when the fare has tickets and from the
        // fare otherwise.
        return !isFareOnly(fareKey) ? fare.getTicketL().get(ticketKey % 1000).getName() : fare.getName();
    }

    @Override
    public int getItemPriceValue(int ticketKey) {
        int fareKey = ticketKey / 1000;

        HCITariffFare fare = tariffResult.getFareSetL().get(fareKey / 1000).getFareL().get(fareKey % 1000);

        // Uses the same ticket-or-fare choice as getItemName, applied to the price.
        return !isFareOnly(fareKey) ? fare.getTicketL().get(ticketKey % 1000).getPrc() : fare.getPrc();
    }

    @Override
    public String getItemCurrency(int ticketKey) {
        int fareKey = ticketKey / 1000;

        HCITariffFare fare = tariffResult.getFareSetL().get(fareKey / 1000).getFareL().get(fareKey % 1000);
        return !isFareOnly(fareKey) ? fare.getTicketL().get(ticketKey % 1000).getCur() : fare.getCur();
    }

    @Override
    public Flagged getItemFlagged(int ticketKey) {
        TicketShopData shopData = null;

        try {
            int fareKey = ticketKey / 1000;

            HCITariffFare fare = tariffResult.getFareSetL().get(fareKey / 1000).getFareL().get(fareKey % 1000);
            // fareshop context
            String ctx = fare.getShpCtx();
            // Fares without tickets keep the fare's shop context; fares with tickets use the
            // ticket's own context instead.
            if (!isFareOnly(fareKey)) {
                ctx = fare.getTicketL().get(ticketKey % 1000).getShpCtx();
            }

            // The result-level shop context is parsed from JSON on every call, so
            // getItemAttributes repeats this parse for each item.
            HCIBookingResult result = new Gson().fromJson(tariffResult.getShpCtx(), HCIBookingResult.class);
            // TicketShopData narrows to the first booking group whose prefix starts ctx, then to
            // the booking object whose context equals ctx.
            shopData = new TicketShopData(result, ctx, shopContext);
        } catch (Exception e) {
            // Any failure, such as bad JSON, an out-of-range index or missing data, is logged at
            // debug level and yields null, which getItemAttributes treats as the cue to add
            // TicketLink.
            Log.d("HciTariff", "Exception getTicketShopData", e);
        }

        return shopData;
    }
}
