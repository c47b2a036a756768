/*
 * Wraps one connection group of a trip search result as a Ticket and turns its per-type scorings
 * into one entry for each referenced connection. The constructor picks the group by position.
 * loadItems then merges every score that names the same connection index into a single
 * ConnectionScore, which wraps a TalnolorConnection built from the same result. Name, id and title
 * are read from the group and the result's shared icon list, and visibility depends only on the
 * group id.
 */
package de.talnolor.data.connection;

import de.talnolor.data.ConnectionEntry;
import de.talnolor.data.Ticket;
import de.talnolor.hci.model.HCIConnectionScore;
import de.talnolor.hci.model.HCIConnectionScoreGroup;
import de.talnolor.hci.model.HCIConnectionScoring;
import de.talnolor.hci.model.HCIConnectionScoringType;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCIServiceResult_TripSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Represents a filtered connection list that was returned from a trip search.
 */
public class ConnectionScoreGroup implements Ticket {

    /**
     * Filled once by loadItems in the constructor; getEntries hands out this same list.
     */
    private List<ConnectionEntry> items;
    private HCIServiceResult_TripSearch result;
    private HCIConnectionScoreGroup group;

    /**
     * pos indexes the result's connection group list. All items, and their TalnolorConnection
     * objects, are built right away.
     */
    public ConnectionScoreGroup(HCIServiceResult_TripSearch result, int pos) {
        this.result = result;
        group = result.getOutConGrpL().get(pos);

        loadItems();
    }

    private void loadItems() {
        // Keyed by connection index so a connection named under several scoring types gets one
        // entry, e.g. if a time scoring and a price scoring both list index 3, index 3 gets one
        // ConnectionScore with both scores set.
        HashMap<Integer, ConnectionScore> connectionMap = new HashMap<Integer, ConnectionScore>();
        for (HCIConnectionScoring scoring : group.getConScoringL()) {
            HCIConnectionScoringType type = scoring.getType();

            for (HCIConnectionScore score : scoring.getConScoreL()) {
                int value = score.getScore();

                for (int conX : score.getConRefL()) {
                    ConnectionScore connScore;
                    if (!connectionMap.containsKey(conX)) {
                        // The first reference to an index builds its TalnolorConnection; later
                        // references reuse it.
                        connScore = new ConnectionScore(new TalnolorConnection(result, conX));
                        connectionMap.put(conX, connScore);
                    }
                    else {
                        connScore = connectionMap.get(conX);
                    }

                    connScore.setScore(type, value);
                }
            }
        }

        // Entries follow HashMap iteration order, which is not tied to the order of scorings or
        // indices.
        items = new ArrayList<ConnectionEntry>(connectionMap.size());
        for (ConnectionScore score : connectionMap.values()) {
            items.add(score);
        }
    }

    @Override
    public String getName() {
        return group.getName();
    }

    @Override
    public String getTitle() {
        // icoX indexes the icon list in the result's common data; the title is that icon's res
        // string.
        HCIIcon icon = result.getCommon().getIcoL().get(group.getIcoX());
        return icon.getRes();
    }

    @Override
    public String getId() {
        return group.getGrpid();
    }

    @Override
    public boolean isScrollable() {
        // A score group is never scrollable, never allows first/last jumps and never needs
        // reloading.
        return false;
    }

    @Override
    public boolean isFirstLastAllowed() {
        return false;
    }

    @Override
    public boolean isReloadRequired() {
        return false;
    }

    /**
     * A group is custom if its group id is none of DEFAULT, OV, BR, FM, PR, KR or AZ.
     */
    @Override
    public boolean isVisible() {
        String groupId = getId();
        return (groupId.compareTo("DEFAULT") != 0
                && groupId.compareTo("OV") != 0
                && groupId.compareTo("BR") != 0
                && groupId.compareTo("FM") != 0
                && groupId.compareTo("PR") != 0
                && groupId.compareTo("KR") != 0
                && groupId.compareTo("AZ") != 0);
    }

    @Override
    public List<ConnectionEntry> getEntries() {
        return items;
    }

}
