/*
 * Groups a user's passes together with their locked passes and answers questions across the whole
 * group. Parsing builds both lists from the "passes" and "locked_passes" arrays. The query methods
 * walk only the unlocked passes and combine each pass's own answer: the earliest or latest of its
 * dates, the highest-weighted event shared by all passes, and all-or-nothing checks for usability,
 * enablers, photo status and activation restrictions. Overloads without a Calendar evaluate at the
 * current time by passing a new GregorianCalendar.
 */
package co.tallato.sdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Passes {
	private static final String TAG = Passes.class.getSimpleName();
	
	/** pass members */
	ArrayList<Pass> passes = new ArrayList<Pass>();
	ArrayList<Pass> locked_passes = new ArrayList<Pass>();
	
	public Passes(ArrayList<Pass> passes, ArrayList<Pass> locked_passes) {
		// Null arguments become empty lists, so both lists start out non-null.
		this.passes = (passes != null) ? passes : new ArrayList<Pass>();
		this.locked_passes = (locked_passes != null) ? locked_passes : new ArrayList<Pass>();
	}
	
	protected Passes(JSONObject json_passes_obj) throws JSONException, IOException {
		ArrayList<Pass> temp_passes = new ArrayList<Pass>();
		ArrayList<Pass> temp_locked_passes = new ArrayList<Pass>();
		
		// A missing key leaves that list empty rather than failing. The fields are assigned only
		// after both arrays have parsed.
		if (json_passes_obj.has("passes")) {
			JSONArray json_passes_arr = json_passes_obj.getJSONArray("passes");
			
			for (int i = 0; i < json_passes_arr.length(); i++) {
				Pass pass = new Pass(json_passes_arr.getJSONObject(i));
				temp_passes.add(pass);
			}
		}

		if (json_passes_obj.has("locked_passes")) {
			JSONArray json_locked_passes_arr = json_passes_obj.getJSONArray("locked_passes");
			for (int i = 0; i < json_locked_passes_arr.length(); i++) {
				Pass l_pass = new Pass(json_locked_passes_arr.getJSONObject(i));
				temp_locked_passes.add(l_pass);
			}
		}
		
		this.passes = temp_passes;
		this.locked_passes = temp_locked_passes;
	}
	
	/**
	 * Getters
	 */
	public final ArrayList<Pass> getPasses() {
		return this.passes;
	}
	
	public final ArrayList<Pass> getLockedPasses() {
		return this.locked_passes;
	}
	
	/**
	 * Setters
	 */
	protected final void setPasses(ArrayList<Pass> passes) {
		this.passes = passes;
	}
	
	/**
	 * Returns the earliest non-null pass expiration, or null when the list is empty or no pass has
	 * an expiration.
	 */
	protected final Calendar getEarliestExpiration() {
		Calendar earliest_exp = null;
		
		// Loop through the passes
		for (Pass pass: this.passes) {
			if (pass.getExpiration() != null) {
				if(earliest_exp != null) {
					if (pass.getExpiration().getTime().before(earliest_exp.getTime())) {
						earliest_exp = pass.getExpiration();
					}
				} else {
					earliest_exp = pass.getExpiration();
				}
			}
		}
		
		return earliest_exp;
	}
	
	public final Calendar getLatestPassUseEnd() {
		return getLatestPassUseEnd(new GregorianCalendar());
	}
	
	/**
	 * Keeps the latest of each pass's latest pass-use end at cal and skips passes that return
	 * null; ends of 14:00 and 16:00 give 16:00.
	 */
	public final Calendar getLatestPassUseEnd(Calendar cal) {
		Calendar latest_end = null;
		
		// Loop through the passes
		for(Pass pass: this.passes) {
			Calendar test_end = pass.getLatestPassUseEnd(cal);
			if (test_end != null) {
				if (latest_end == null || test_end.getTime().after(latest_end.getTime())) {
					latest_end = test_end;
				}
			}
				
		}
		
		return latest_end;
	}
	
	public final Calendar getEarliestPassUseEnd() {
		return getEarliestPassUseEnd(new GregorianCalendar());
	}
	
	public final Calendar getEarliestPassUseEnd(Calendar cal) {
		Calendar earliest_end = null;
		
		// loop through passes
		for(Pass pass: this.passes) {
			Calendar test_end = pass.getEarliestPassUseEnd(cal);
			if (test_end != null && (earliest_end == null || test_end.getTime().before(earliest_end.getTime()))) {
				earliest_end = test_end;
			}
		}	
		return earliest_end;
	}
	
	public final Calendar getEarliestV3Expiration() {
		return getEarliestV3Expiration(new GregorianCalendar());
	}
	
	/**
	 * Takes each pass's latest V3 expiration and returns the soonest of those per-pass values;
	 * passes that return null are skipped.
	 */
	public final Calendar getEarliestV3Expiration(Calendar cal) {
		Calendar earliest_v3_exp = null;
		
		// loop through passes
		for(Pass pass: this.passes) {
			Calendar test_exp = pass.getLatestV3Expiration(cal);
			if (test_exp != null) {
				if (earliest_v3_exp == null || test_exp.getTime().before(earliest_v3_exp.getTime())) {
					earliest_v3_exp = test_exp;
				}
			}
		}
		
		return earliest_v3_exp;
	}
	
	/**
	 * Returns the highest-weighted event of the first pass whose event uuid also appears among
	 * every pass's events. It returns null if the list is empty, no event is shared by all passes,
	 * or a NullPointerException is caught.
	 */
	protected PassEvent getWeightedPassEvent() {
		PassEvent return_pass_event = null;
		try {
			if (this.passes != null && !this.passes.isEmpty()) {
				ArrayList<PassEvent> passEvents = passes.get(0).getPassEvents();
				PassEvent[] passEventArray = new PassEvent[passEvents.size()];
				for (int i = 0; i < passEvents.size(); i++) {
					passEventArray[i] = passEvents.get(i);
				}
				
				// sort the array by weight, highest first
				// do bubblesort for now
				for (int i = 0; i < passEventArray.length; ) {
					boolean modified = false;
					for (int j = (i + 1); j < passEventArray.length; j++) {
						if (passEventArray[i].getWeight() < passEventArray[j].getWeight()) {
							// modify
							PassEvent temp = passEventArray[j];
							passEventArray[j] = passEventArray[i];
							passEventArray[i] = temp;
							modified = true;
						}
					}
					// only move on once position i holds the highest remaining weight
					if (!modified) {
						i++;
					}
				}
				
				
				for (PassEvent pe : passEventArray) {
				}
				
				
				
				// the first event (by weight) that every pass has
				for (PassEvent pe : passEventArray) {
					boolean found = true;
					for (Pass p : this.passes) {
						boolean pf = false;
						for (PassEvent tpe : p.getPassEvents()) {
							if (pe.getEvent().getUuid().equals(tpe.getEvent().getUuid())) {
								pf = true;
							}
						}	
						if (!pf) {
							found = false;
						}
					}
					if (found) {
						return_pass_event = pe;
						break;
					}
				}				
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			return_pass_event = null;
		}
		return return_pass_event;
	}
	
	protected final boolean isUsable() {
		return isUsable(new GregorianCalendar());
	}
	
	/**
	 * The group is usable only when every pass is usable at cal. An empty list counts as usable,
	 * and the loop stops at the first failing pass.
	 */
	protected final boolean isUsable(Calendar cal) {
		boolean usable = true;
		for (Pass pass: this.passes) {
			if (!pass.isUsable(cal)) {
				usable = false;
				break;
			}
			usable = true;
		}
		return usable;
	}
	
	protected final boolean isUsableOffline() {
		return isUsableOffline(new GregorianCalendar());
	}
	
	/**
	 * Uses the same all-passes rule as isUsable, applied to each pass's offline usability at cal.
	 */
	protected final boolean isUsableOffline(Calendar cal) {
		boolean usable = true;
		for (Pass pass: this.passes) {
			if (!pass.isUsableOffline(cal)) {
				usable = false;
				break;
			}
			usable = true;
		}
		return usable;
	}
	
	/**
	 * A pass passes this check if it has no product enablers, or if any pass in this group has a
	 * product uuid matching one of its enablers. For example, a pass requiring "P" succeeds only
	 * when some pass here has product uuid "P". One failing pass makes the result false.
	 */
	protected final boolean hasRequiredEnablers() {
		boolean has_enablers = true;
		for (Pass pass: this.passes) {
			boolean t_ha = false;
			ArrayList<String> product_enablers = pass.getProductEnablers();
			if (product_enablers.size() == 0) {
				has_enablers = true;
				t_ha = true;
			} else {
				for (String req: product_enablers) {
					for (Pass pass2: this.passes) {
						if (pass2.getProductUuid().equals(req)) {
							has_enablers = true;
							t_ha = true;
							break;
						}
					}
				}
			}
			if (!t_ha) {
				has_enablers = false;
				break;
			}
		}
		return has_enablers;
	}
	
	/**
	 * A pass with a non-empty list of allowed photo statuses needs a user photo whose status is in
	 * that list; a pass with an empty list imposes nothing. Any failing pass makes the result
	 * false, and no passes gives true.
	 */
	protected final boolean hasPhotoRequirements() {
		boolean has_photo = true;
		for (Pass pass: this.passes) {
			if (pass.getAllowedPhotoStatuses().size() > 0) {
				if (TallatoSDK.SDKUtility.getUserPhoto() != null) {
					if (!pass.getAllowedPhotoStatuses().contains(TallatoSDK.SDKUtility.getUserPhoto().getStatus())) {
						has_photo = false;
						break;
					}
				} else {
					has_photo = false;
					break;
				}
			}
			
			has_photo = true;
		}
		
		return has_photo;
	}
	
	/**
	 * Uses the same all-passes rule as isUsable, applied to each pass's activation restrictions at
	 * cal.
	 */
	protected final boolean passedActivationRestrictions(Calendar cal) {
		boolean passed_restrictions = true;
		for (Pass pass: this.passes) {
			if (!pass.passedActivationRestrictions(cal)) {
				passed_restrictions = false;
				break;
			}
			passed_restrictions = true;
		}
		return passed_restrictions;
	}
}
