package de.talnolor.hci.convert;

import de.talnolor.data.Connection;
import de.talnolor.data.connection.TalnolorConnection;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResult_Reconstruction;

public class ReconstructionParser {
    /**
     * transforms a HCI reconstruction result into a TALNOLOR Connection object
     *
     * @param result HCI result object
     * @return the reconstructed connection, or null if the result holds none
     */
    public Connection convert(HCIResult result) {
        // Returns null for a null result or for one that does not hold exactly one reconstruction
        // service result.
        if (result == null || result.getSvcResL().size() != 1
                || !(result.getSvcResL().get(0).getRes() instanceof HCIServiceResult_Reconstruction)) {
            return null;
        }

        HCIServiceResult_Reconstruction reconRes = (HCIServiceResult_Reconstruction) result.getSvcResL().get(0).getRes();

        // An empty outConL also yields null, so a connection is built only when at least one
        // exists.
        if (reconRes == null || reconRes.getOutConL().size() <= 0) {
            return null;
        }
        return new TalnolorConnection(reconRes);
    }

}
