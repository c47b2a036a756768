/*
 * Converts a line-details HCI result into a LineProduct built from its line and common data. It
 * returns null for a null result, for an empty result list, for more than one frame, or for a
 * single frame holding another result type.
 */
package de.talnolor.hci.convert;

import de.talnolor.data.ProductSource;
import de.talnolor.data.connection.LineProduct;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCILine;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_LineDetails;

public class LineDetailsConverter {

	public ProductSource convertLineDetails(HCIResult hciResult) {
		ProductSource result = null;

		if (hciResult != null && hciResult.getSvcResL().size() != 0) {
			if (hciResult.getSvcResL().size() == 1) {
				HCIServiceResultFrame frame = hciResult.getSvcResL().get(0);
				if (frame.getRes() instanceof HCIServiceResult_LineDetails) {
					HCICommon common = ((HCIServiceResult_LineDetails) frame.getRes()).getCommon();
					HCILine hciLine = ((HCIServiceResult_LineDetails) frame.getRes()).getLine();
					result = new LineProduct(hciLine, common);
				}
			}
		}
		return result;
	}
}
