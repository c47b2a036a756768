/*
 * Copies every key and value property of a server-info HCI result into the StringStore singleton,
 * returning silently when the result is null, holds other than one service result, or holds
 * another payload type.
 */
package de.talnolor.hci.convert;

import de.talnolor.app.prefs.StringStore;
import de.talnolor.hci.model.HCIPropertyPair;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_ServerInfo;

public class ServerInfoParser {

    public void convert(HCIResult result) {
        if (result == null || result.getSvcResL().size() != 1
                || !(result.getSvcResL().get(0).getRes() instanceof HCIServiceResult_ServerInfo)) {
            return;
        }

        HCIServiceResult_ServerInfo info = (HCIServiceResult_ServerInfo) result.getSvcResL().get(0).getRes();
        // Pairs are stored in list order, so a repeated key is put again after its earlier
        // occurrence.
        for (HCIPropertyPair propertyPair : info.getPropL()) {
            StringStore.getInstance().put(propertyPair.getK(), propertyPair.getV());
        }

    }
}
