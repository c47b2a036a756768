/*
 * Translates between the app's Location2 and HCI location objects. fillLocation does most of the
 * work: it copies name, coordinates, type, state, remarks, messages, products, related, child and
 * parent locations, grids and icon data, resolving each index field through the lists in
 * HCICommon. The convert overloads pick frames out of an HCIResult. One fills a given location
 * from location details, one wraps a graph result, and one collects locations from match and
 * geo-position frames, dropping equal duplicates unless they are allowed. Several branches depend
 * on BaseAppConfig boolean flags.
 */
package de.talnolor.hci.convert;

import android.text.TextUtils;

import de.talnolor.app.BaseAppConfig;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.CellBuilder;
import de.talnolor.data.ConnectionGrid;
import de.talnolor.data.Journey2;
import de.talnolor.data.Location2;
import de.talnolor.data.Note;
import de.talnolor.data.StringPair;
import de.talnolor.data.Taggable;
import de.talnolor.data.connection.HciProduct;
import de.talnolor.data.connection.HciUtils;
import de.talnolor.data.connection.ServiceResultGraph;
import de.talnolor.data.model.LinkInfo;
import de.talnolor.data.model.MessageInfo;
import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCICoord;
import de.talnolor.hci.model.HCIGrid;
import de.talnolor.hci.model.HCIGridItem;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCILocationState;
import de.talnolor.hci.model.HCILocationType;
import de.talnolor.hci.model.HCIMessage;
import de.talnolor.hci.model.HCIProduct;
import de.talnolor.hci.model.HCIRemark;
import de.talnolor.hci.model.HCIRemarkType;
import de.talnolor.hci.model.HCIResult;
import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceResultFrame;
import de.talnolor.hci.model.HCIServiceResult_LocDetails;
import de.talnolor.hci.model.HCIServiceResult_LocGeoPos;
import de.talnolor.hci.model.HCIServiceResult_LocGraph;
import de.talnolor.hci.model.HCIServiceResult_LocMatch;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class LocationConverter {

	/**
	 * Used by sortLocations to order locations by flags, ascending.
	 */
	private Comparator<Location2> comparator = new LocationComparator(this);

	/**
	 * Maps the type index back to an HCI type: 1 gives S, 2 gives A and 3 gives P. An index of 0,
	 * any other index, or a null location gives ALL.
	 */
	private HCILocationType toHciLocationType(Location2 location) {
		HCILocationType result = HCILocationType.ALL;
		if (location != null) {
			switch (location.getTypeIndex()) {
			case 0: {
				result = HCILocationType.ALL;
				break;
			}
			case 1: {
				result = HCILocationType.S;
				break;
			}
			case 2: {
				result = HCILocationType.A;
				break;
			}
			case 3: {
				result = HCILocationType.P;
				break;
			}
			default: {
				result = HCILocationType.ALL;
			}
			}
		}
		return result;
	}

	/**
	 * Copies the HCI view mode into the app enum value of the same name. A null location, a null
	 * mode or an unlisted mode gives NI.
	 */
	private TalnolorDataTypes.LocationViewMode toViewMode(HCILocation hciLocation) {
		TalnolorDataTypes.LocationViewMode result = TalnolorDataTypes.LocationViewMode.NI;
		if (hciLocation != null && hciLocation.getVm() != null) {
			switch (hciLocation.getVm()) {
			case TI:
				result = TalnolorDataTypes.LocationViewMode.TI;
				break;
			case SI:
				result = TalnolorDataTypes.LocationViewMode.SI;
				break;
			case LI:
				result = TalnolorDataTypes.LocationViewMode.LI;
				break;
			case PO:
				result = TalnolorDataTypes.LocationViewMode.PO;
				break;
			case LO:
				result = TalnolorDataTypes.LocationViewMode.LO;
				break;
			case SB:
				result = TalnolorDataTypes.LocationViewMode.SB;
				break;
			default:
				result = TalnolorDataTypes.LocationViewMode.NI;
			}
		}
		return result;
	}

	/**
	 * Builds a request location. A location with a title is sent only as name "*" with type S, and
	 * none of its other fields are used. Otherwise lid, coordinates, external id and name are set
	 * only when they are present.
	 */
	public HCILocation toHciLocation(Location2 location) {
		HCILocation result = null;
		if (location == null) {
			result = null;
		}
		else {
			result = new HCILocation();
			if (location.getTitle() != null) {
				result.setName("*");
				result.setType(HCILocationType.S);
			}
			else {
				if (location.getCoordString() != null) {
					result.setLid(location.getCoordString());
				}
				// Coordinates (0, 0) count as unset, so a location at exactly 0/0 is sent without
				// crd.
				if (!(location.getXCoord() == 0 && location.getYCoord() == 0)) {
					HCICoord crd = new HCICoord();
					crd.setX(location.getXCoord());
					crd.setY(location.getYCoord());
					result.setCrd(crd);
				}
				// A number of 0 means there is no external id.
				if (location.getNumber() != 0) {
					result.setExtId(String.valueOf(location.getNumber()));
				}
				if (location.getDisplayName() != null) {
					result.setName(location.getDisplayName());
				}
				result.setType(toHciLocationType(location));
			}

		}
		return result;
	}

	/**
	 * A gives 2, S gives 1, and both P and C give 3; any other type, or a null one, gives 0.
	 * toHciLocationType reads these codes back, so a C location returns as P.
	 */
	private int toLocationTypeCode(HCILocation hciLocation) {
		int result = 0;
		if (hciLocation != null && hciLocation.getType() != null) {
			switch (hciLocation.getType()) {
			case A: {
				result = 2;
				break;
			}
			case S: {
				result = 1;
				break;
			}
			case P:
			case C: {
				result = 3;
				break;
			}
			default: {
				result = 0;
			}
			}
		}
		return result;
	}

	/**
	 * Always returns a new Location2. hciLocation must not be null, because fillLocation
	 * dereferences it right away.
	 */
	public Location2 fromHciLocation(HCILocation hciLocation, HCICommon common) {
		Location2 result = new Location2();
		fillLocation(hciLocation, common, result);
		return result;
	}

	/**
	 * Overwrites fields of an existing location with HCI data. The index fields rRefL, remX,
	 * pRefL, pSERefL, entryLocL, icoX and mMastLocX point into lists of common, and an
	 * out-of-range index throws. A location that has messages, or that takes the main-mast branch,
	 * needs a non-null common.
	 */
	private void fillLocation(HCILocation hciLocation, HCICommon common, Location2 location) {

		// name
		location.setName(hciLocation.getName());
		// coords
		location.setCoordString(hciLocation.getLid());
		// dist
		if (hciLocation.getDist() != null) {
			// The dist value is stored in flags, which LocationComparator sorts on.
			location.setFlags(hciLocation.getDist());
		}
		// type -> type index
		location.setTypeIndex(toLocationTypeCode(hciLocation));
		// crd
		if (hciLocation.getCrd() != null) {
			location.setXCoord(hciLocation.getCrd().getX());
			location.setYCoord(hciLocation.getCrd().getY());
			location.setPriority(hciLocation.getCrd().getZ());
		}
		// state
		location.setHighlighted(hciLocation.getState() == null || hciLocation.getState() == HCILocationState.M);
		// pCls
		if (hciLocation.getPCls() != null && hciLocation.getPCls() != 0) {
			// A pCls of null or 0 leaves the existing weight unchanged.
			location.setWeight(hciLocation.getPCls());
		}
		// mapSelectable
		location.setComplete(hciLocation.getMapSelectable());
		// rRefL
		if (hciLocation.getRRefL().size() != 0 && common != null) {
			for (int i = 0; i < hciLocation.getRRefL().size(); i++) {
				int xRem = hciLocation.getRRefL().get(i);
				HCIRemark remark = common.getRemL().get(xRem);
				if (remark.getType() == HCIRemarkType.I) {
					location.addAttribute(new StringPair(remark.getCode(), remark.getTxtN()));
				}
				if (remark.getType() == HCIRemarkType.W) {
					if (!(TextUtils.isEmpty(remark.getUrl()))) {
						location.setSuffix(remark.getUrl());
					}
				}
				if (remark.getType() == HCIRemarkType.A) {
					int priority = (remark.getPrio() == null) ? -1 : remark.getPrio();
					location.addCallback(new LinkInfo(remark.getCode(), remark.getTxtN(), priority));
				}
			}
		}
		// msgL
		List<HCIMessage> messages = hciLocation.getMsgL();
		if (messages != null) {
			ArrayList<Note> notes = new ArrayList<>(messages.size());
			// HciUtils builds the notes from the messages and the location name. The loop after it
			// scans the same messages for W remarks, so a URL from a message overrides a suffix
			// set from rRefL.
			HciUtils.addMessages(notes, messages, common, false, location.getName());
			location.setNotes(notes);

			// get suffices
			for (HCIMessage message : messages) {
				HCIRemark remark = common.getRemL().get(message.getRemX());
				if (remark.getType() == HCIRemarkType.W) {
					if (!(TextUtils.isEmpty(remark.getUrl()))) {
						location.setSuffix(remark.getUrl());
					}
				}
			}
		}

		// pRefL
		if (hciLocation.getPRefL().size() != 0 && common != null) {
			// Existing products are cleared first, so refilling a location through convert does
			// not duplicate them. An empty pRefL keeps the old products.
			location.clearProducts();
			for (int i = 0; i < hciLocation.getPRefL().size(); i++) {
				int xProd = hciLocation.getPRefL().get(i);
				HCIProduct hciProduct = common.getProdL().get(xProd);
				location.addProduct(toProduct(hciProduct, common));
			}
		}

		if (hciLocation.getPSERefL().size() != 0 && common != null) {
			location.getExtraProducts().clear();
			for (int i = 0; i < hciLocation.getPSERefL().size(); i++) {
				int xProd = hciLocation.getPSERefL().get(i);
				HCIProduct hciProduct = common.getProdL().get(xProd);
				location.addExtraProduct(toProduct(hciProduct, common));
			}
		}

		if (hciLocation.getEntryLocL().size() != 0 && common != null) {
			location.getRelatedLocations().clear();
			// Each related location is looked up by index in common's location list and converted
			// by a fresh converter.
			LocationConverter converter = new LocationConverter();
			for (int i = 0; i < hciLocation.getEntryLocL().size(); i++) {
				Location2 relatedLocation = converter.fromHciLocation(
						common.getLocL().get(hciLocation.getEntryLocL().get(i)), common);
				location.addRelatedLocation(relatedLocation);
			}
		}
		// When the attributes are exactly PN followed by PU, the owner id is built as PU value,
		// slash, PN value, ".html". For example, PN=12 and PU=shop give shop/12.html.
		if (location.getAttributes().size() == 2 && location.getAttributes().get(0).key.equals("PN")
				&& location.getAttributes().get(1).key.equals("PU") == true) {
			location.setOwnerId(
					location.getAttributes().get(1).value + "/" + location.getAttributes().get(0).value + ".html");
		}
		if (hciLocation.getMcpData() != null) {
			if (hciLocation.getMcpData().getClickout() != null) {
				location.setAltId(hciLocation.getMcpData().getClickout());
			}
		}
		if (hciLocation.getMcpData() != null) {
			if (hciLocation.getMcpData().getDetails() != null) {
				location.setShortName(hciLocation.getMcpData().getDetails());
			}
		}

		// The icon resource is lower-cased for the detail URL. The IGNORE_HCI_LOCATION_ICON_NAME
		// flag suppresses this only for locations of type S.
		if (hciLocation.getIcoX().intValue() >= 0) {
			if (common != null && common.getIcoL().get(hciLocation.getIcoX()).getRes() != null) {
				if (!BaseAppConfig.getInstance().getBoolean("IGNORE_HCI_LOCATION_ICON_NAME", false)
						|| !HCILocationType.S.equals(hciLocation.getType())) {
					location.setDetailUrl(common.getIcoL().get(hciLocation.getIcoX()).getRes().toLowerCase());
				}
			}
		}

		// gridL
		if (hciLocation.getGridL().size() != 0 && !location.hasOpeningHours() && !location.hasServices()) {
			for (int i = 0; i < hciLocation.getGridL().size(); i++) {
				location.addKeyedItem(toGrid(hciLocation.getGridL().get(i), common));
			}
		}

		// prepend provider name to location name if desired
		if (BaseAppConfig.getInstance().getBoolean("NAME_PROVIDER", false)) {
			if (hciLocation.getMcpData() != null && hciLocation.getMcpData().getProvider() != null) {
				location.setName(hciLocation.getMcpData().getProvider() + " (" + hciLocation.getName() + ")");
			}
		}

		if (hciLocation.getMcpData() != null) {
			if (hciLocation.getMcpData().getClickout() != null) {
				location.setAltId(hciLocation.getMcpData().getClickout());
			}
		}

		// use icon resource as extra info
		if (hciLocation.getIcoX() != -1 && common != null) {
			if (!BaseAppConfig.getInstance().getBoolean("IGNORE_HCI_LOCATION_ICON_NAME", false)
					|| !HCILocationType.S.equals(hciLocation.getType())) {
				location.setExtraInfo(common.getIcoL().get(hciLocation.getIcoX()).getRes());
				if (location.getTypeIndex() == 3) {
					location.setDistrict(common.getIcoL().get(hciLocation.getIcoX()).getRes());
				}
			}
		}

		// Child locations are converted recursively with the same common data.
		if (hciLocation.getChildLocL() != null && !hciLocation.getChildLocL().isEmpty()) {
			List<Location2> children = new ArrayList<>(hciLocation.getChildLocL().size());
			for (HCILocation childLocation : hciLocation.getChildLocL()) {
				children.add(fromHciLocation(childLocation, common));
			}
			location.setChildLocations(children);
		}

		if (hciLocation.getVm() != null) {
			location.setViewMode(toViewMode(hciLocation));
		}

		// Applies only with MAIN_MAST_SUPPORT set. A location marked as not a main mast gets its
		// main mast as parent, looked up by mMastLocX in common's location list. An index at or
		// past the end of that list is ignored.
		if (BaseAppConfig.getInstance().getBoolean("MAIN_MAST_SUPPORT", false) && hciLocation.getIsMainMast() != null
				&& !hciLocation.getIsMainMast() && hciLocation.getMMastLocX() != null
				&& hciLocation.getMMastLocX() >= 0) {
			if (common.getLocL() != null && hciLocation.getMMastLocX() < common.getLocL().size()) {
				location.setParentLocation(
						fromHciLocation(common.getLocL().get(hciLocation.getMMastLocX()), common));
			}
		}

	}

	/**
	 * Wraps the HCI product in an HciProduct inside a MessageInfo, and carries its HIM message ids
	 * when present. Returns null for a null product.
	 */
	public Journey2 toProduct(HCIProduct hciProduct, HCICommon common) {
		MessageInfo info = null;
		if (hciProduct == null) {
			info = null;
		}
		else {
			HciProduct prod = new HciProduct(hciProduct, common);
			info = new MessageInfo(prod);
			if (hciProduct.getHimIdL() != null) {
				info.setMessageIds(hciProduct.getHimIdL());
			}
		}
		return info;
	}

	/**
	 * Fills an existing location from the first frame, which must hold a location-details result
	 * or the cast throws. Nothing changes unless there is exactly one location and the frame error
	 * is OK or null.
	 */
	public void convert(HCIResult hciResult, Location2 location) {
		if (hciResult != null && hciResult.getSvcResL().size() != 0) {
			HCIServiceResultFrame frame = hciResult.getSvcResL().get(0);
			List<HCILocation> hciLocations = ((HCIServiceResult_LocDetails) frame.getRes()).getLocL();
			HCICommon common = ((HCIServiceResult_LocDetails) frame.getRes()).getCommon();
			if (hciLocations != null && hciLocations.size() == 1
					&& (frame.getErr() == HCIServiceError.OK || frame.getErr() == null)) {
				fillLocation(hciLocations.get(0), common, location);
			}
		}
	}

	/**
	 * Extracts location graph data
	 * 
	 * @return extracted graph or null
	 */
	public Taggable convert(HCIResult hciResult) throws ParseException {

		ServiceResultGraph result = null;

		// Only the first frame is read and cast to a graph result. A null or empty result gives
		// null.
		if (hciResult != null && hciResult.getSvcResL().size() != 0) {
			HCIServiceResultFrame frame = hciResult.getSvcResL().get(0);
			result = new ServiceResultGraph((HCIServiceResult_LocGraph) frame.getRes());
		}
		return result;
	}

	/**
	 * Returns null for a null grid. Otherwise it creates a ConnectionGrid from the grid type,
	 * title and size. Each item message whose remark index is not -1 adds one cell, labelled with
	 * that remark's text.
	 */
	private ConnectionGrid toGrid(HCIGrid grid, HCICommon common) {
		if (grid == null) {
			return null;
		}
		else {
			ConnectionGrid cgrid = new ConnectionGrid(grid.getType().toString(), grid.getTitle(), grid.getNCols(),
					grid.getNRows());
			for (int i = 0; i < grid.getItemL().size(); i++) {
				HCIGridItem item = grid.getItemL().get(i);
				for (int j = 0; j < item.getMsgL().size(); j++) {
					int xIndex = item.getMsgL().get(j).getRemX();
					if (xIndex != -1) {
						HCIRemark remark = common.getRemL().get(xIndex);
						cgrid.addEntry(new CellBuilder().setRow(item.getCol()).setColumn(item.getRow())
								.setLabel(remark.getTxtN()));
					}
				}
			}
			return cgrid;
		}
	}

	/**
	 * Extracts the locations of match and geo position results; geo position
	 * results are sorted.
	 * 
	 * @return extracted locations as Vector, empty if there are none
	 */
	public Vector<Location2> convert(HCIResult hciResult, boolean allowDuplicates) {

		Vector<Location2> result = new Vector<>();

		if (hciResult != null && hciResult.getSvcResL().size() != 0) {
			// Set when any frame is a geo-position result. The sort then covers the whole combined
			// vector, including locations from match frames.
			boolean needSorting = false;
			for (int i = 0; i < hciResult.getSvcResL().size(); i++) {
				HCIServiceResultFrame frame = hciResult.getSvcResL().get(i);
				List<HCILocation> hciLocations = null;
				HCICommon common = null;

				if (frame.getRes() instanceof HCIServiceResult_LocMatch) {
					hciLocations = ((HCIServiceResult_LocMatch) frame.getRes()).getMatch().getLocL();
					common = ((HCIServiceResult_LocMatch) frame.getRes()).getCommon();
				}
				else if (frame.getRes() instanceof HCIServiceResult_LocGeoPos) {
					hciLocations = ((HCIServiceResult_LocGeoPos) frame.getRes()).getLocL();
					common = ((HCIServiceResult_LocGeoPos) frame.getRes()).getCommon();
					needSorting = true;
				}

				if (hciLocations != null) {
					// Frames with an error other than OK are skipped, and a missing error counts
					// as OK.
					if (frame.getErr() == HCIServiceError.OK || frame.getErr() == null) {
						for (HCILocation hciLocation : hciLocations) {
							Location2 location = fromHciLocation(hciLocation, common);
							// Without allowDuplicates, a location equal to one already collected,
							// from this frame or an earlier one, is dropped.
							if (allowDuplicates || result.contains(location) == false) {
								result.add(location);
							}
						}
					}
				}
			}
			if (needSorting) {
				sortLocations(result);
			}
		}
		return result;
	}

	/**
	 * Sorts in place by flags, ascending. Collections.sort is stable, so locations with equal
	 * flags keep their order. A null vector is ignored.
	 */
	public void sortLocations(Vector<Location2> hciLocations) {
		if (hciLocations != null) {
			Collections.sort(hciLocations, comparator);
		}
	}

}
