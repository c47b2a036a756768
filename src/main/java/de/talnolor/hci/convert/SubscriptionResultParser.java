/*
 * Reads the outcome of subscription service calls from an HCI result. Apart from parseReader, each
 * method requires exactly one service result whose error is OK and whose payload is the expected
 * subscription type. A failed check is reported as false, as null, or as a CodedException with
 * code -2, depending on the method. No state is kept, so the methods may be called in any order.
 */
package de.talnolor.hci.convert;

import de.talnolor.app.CodedException;
import de.talnolor.data.SubscriptionResult;
import de.talnolor.data.connection.HciSubscriptionResult;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResult_SubscrCreate;
import de.talnolor.hci.model.HCIServiceResult_SubscrDelete;
import de.talnolor.hci.model.HCIServiceResult_SubscrUpdate;
import de.talnolor.hci.model.HCIServiceResult_SubscrUserCreate;
import de.talnolor.hci.model.HCISubscrResultCode;

public class SubscriptionResultParser {

    /**
     * All four conditions must hold; any null, count or type mismatch, or non-OK error gives
     * false.
     */
    public boolean parseSuccess(HCIResult result) {
        if (result != null && result.getSvcResL().size() == 1 && result.getSvcResL().get(0).getRes() instanceof HCIServiceResult_SubscrUserCreate
                && result.getSvcResL().get(0).getErr() == HCIServiceError.OK) {
            return true;
        }
        return false;
    }

    public String parseId(HCIResult result) throws CodedException {
        // The create and update alternatives are grouped in parentheses, so the count and error
        // checks apply to both.
        if (!(result != null && result.getSvcResL().size() == 1 && (result.getSvcResL().get(0).getRes() instanceof HCIServiceResult_SubscrCreate
                || result.getSvcResL().get(0).getRes() instanceof HCIServiceResult_SubscrUpdate)
                && result.getSvcResL().get(0).getErr() == HCIServiceError.OK)) {

            // Every structural failure uses the same code and message.
            throw new CodedException(-2, "missing result");
        }
        String subscrId;
        if (result.getSvcResL().get(0).getRes() instanceof HCIServiceResult_SubscrUpdate) {
            HCIServiceResult_SubscrUpdate res = (HCIServiceResult_SubscrUpdate) result.getSvcResL().get(0).getRes();
            // A service-level OK is not enough; a subscription result code other than OK throws
            // with the internal error text as the message.
            if (res.getResult().getResultCode() != HCISubscrResultCode.OK) {
                throw new CodedException(-2, res.getResult().getInternalError());
            }
            // String concatenation converts the id to text the same way String.valueOf would.
            subscrId = res.getSubscrId() + "";
        } else {
            HCIServiceResult_SubscrCreate res = (HCIServiceResult_SubscrCreate) result.getSvcResL().get(0).getRes();
            if (res.getResult().getResultCode() != HCISubscrResultCode.OK) {
                throw new CodedException(-2, res.getResult().getInternalError());
            }
            subscrId = res.getSubscrId() + "";
        }
        return subscrId;
    }

    /**
     * Returns null unless there is exactly one delete result with service error OK. Unlike
     * parseId, the subscription result code is not consulted here.
     */
    public String parseText(HCIResult result) {
        String subscrId = null;
        if (result != null && result.getSvcResL().size() == 1 && result.getSvcResL().get(0).getRes() instanceof HCIServiceResult_SubscrDelete
                && result.getSvcResL().get(0).getErr() == HCIServiceError.OK) {
            HCIServiceResult_SubscrDelete res = (HCIServiceResult_SubscrDelete) result.getSvcResL().get(0).getRes();
            subscrId = res.getSubscrId() + "";
        }
        return subscrId;
    }

    /**
     * Wraps any non-null result without checking the count or type of its service results; null in
     * gives null out.
     */
    public SubscriptionResult parseReader(HCIResult result) {
        SubscriptionResult ret = null;
        if (result != null) {
            ret = new HciSubscriptionResult(result);
        }
        return ret;
    }
}
