/*
 * Turns every service result frame of an HCI result into JourneyWithPath objects. For geo-position
 * and match results, it reads the journey list, the shared common data and the fpB/fpE strings.
 * Info texts for each journey are built from the remarks in the common data, but only when a
 * config flag is set. The combined list from all frames is sorted by change count before it is
 * returned.
 */
package de.talnolor.hci.convert;

import de.talnolor.app.BaseAppConfig;
import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Journey;
import de.talnolor.data.connection.JourneyWithPath;
import de.talnolor.data.model.LinkInfo;
import de.talnolor.data.model.ObjectList;
import de.talnolor.data.model.Wrapped;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCIJourneyRemark;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_JourneyGeoPos;
import de.talnolor.hci.model.HCIServiceResult_JourneyMatch;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class JourneyConverter {

	public List<Journey> convertJourneys(HCIResult hciResult) {

		List<Journey> result = new LinkedList<>();

		List<HCIServiceResultFrame> frameL = hciResult.getSvcResL();
		for (HCIServiceResultFrame frame : frameL) {

			// --- Journeyresult ---
			List<HCIJourney> jnyL = null;
			HCICommon common = null;
			String fpB = null;
			String fpE = null;

			// Only these two result types carry journeys. Any other frame leaves jnyL null and
			// adds nothing below.
			if (frame.getRes() instanceof HCIServiceResult_JourneyGeoPos) {
				jnyL = ((HCIServiceResult_JourneyGeoPos) frame.getRes()).getJnyL();
				common = ((HCIServiceResult_JourneyGeoPos) frame.getRes()).getCommon();
				fpB = ((HCIServiceResult_JourneyGeoPos) frame.getRes()).getFpB();
				fpE = ((HCIServiceResult_JourneyGeoPos) frame.getRes()).getFpE();
			}
			else if (frame.getRes() instanceof HCIServiceResult_JourneyMatch) {
				jnyL = ((HCIServiceResult_JourneyMatch) frame.getRes()).getJnyL();
				common = ((HCIServiceResult_JourneyMatch) frame.getRes()).getCommon();
				fpB = ((HCIServiceResult_JourneyMatch) frame.getRes()).getFpB();
				fpE = ((HCIServiceResult_JourneyMatch) frame.getRes()).getFpE();
			}

			// convert jny-list
			if (jnyL != null && common != null) {
				for (HCIJourney journey : jnyL) {
					JourneyWithPath j = new JourneyWithPath(journey, common, fpB, fpE, buildInfoTexts(journey, common));
					result.add(j);
				}
			}
		}
		// Sorted ascending by change count: journeys with 2, 0 and 1 changes come out as 0, 1, 2.
		// Collections.sort is stable, so journeys with equal counts keep their frame order.
		Collections.sort(result, new JourneyComparator(this));
		return result;
	}

	/**
	 * Returns null, not an empty list, when the INFOTEXTS_FOR_TRAINS flag is off, when the journey
	 * has no remarks, or when none of its remarks has type I.
	 */
	private IndexedList<Attribute> buildInfoTexts(HCIJourney journey, HCICommon common) {
		ObjectList<Attribute> infos = null;
		if (BaseAppConfig.getInstance().getBoolean("INFOTEXTS_FOR_TRAINS", false)) {
			List<HCIJourneyRemark> remarks = journey.getRemL();
			if (remarks != null && !remarks.isEmpty()) {
				for (HCIJourneyRemark journeyRemark : remarks) {
					List<HCIRemark> hciRemL = common.getRemL();
					// getRemX is an index into the common remark list, so an index outside that
					// list throws.
					HCIRemark remark = hciRemL.get(journeyRemark.getRemX());
					if (remark.getType() == HCIRemarkType.I) {
						if (infos == null) {
							infos = new ObjectList<>();
						}
						infos.addItem(
								new Wrapped(
										new LinkInfo(remark.getCode(), remark.getTxtN(), remark.getPrio().intValue()), null));
					}
				}
			}
		}
		return infos;
	}
}
