/*
 * Splits a list of passes by each pass's status at construction time into active passes ("USING")
 * and available passes ("USABLE"), keeping their input order. Passes with any other status,
 * including "USES_GONE" and "EXPIRED", go into neither list. Later status changes are not
 * reflected in either list.
 */
package co.tallato.sdk;

import java.util.ArrayList;
import java.util.Calendar;

class PassesOrganizerServant {

	private static final String TAG = PassesOrganizerServant.class.getSimpleName();
	private ArrayList<Pass> mActivePasses = new ArrayList<Pass>();
	private ArrayList<Pass> mAvailablePasses = new ArrayList<Pass>();
	
	public PassesOrganizerServant(ArrayList<Pass> passes){
		populateActiveAndAvailablePassArrays(passes);
	}
	
	public ArrayList<Pass> getActivePasses(){
		return this.mActivePasses;
	}
	
	public ArrayList<Pass> getAvailablePasses(){
		return this.mAvailablePasses;
	}

	// Returns the first Available Pass, or null if there are none.
	public Pass getFirstAvailablePass() {
		Pass first_available_pass = null;
		if(mAvailablePasses.size() > 0) {
			first_available_pass = mAvailablePasses.get(0);
		}
		return first_available_pass;
	}
	
	/**
	 * Returns the last available pass in input order, or null when none are available.
	 */
	public Pass getLastAvailablePass(){
		Pass last_available_pass = null;
		if(mAvailablePasses.size() > 0) {
			last_available_pass = mAvailablePasses.get(mAvailablePasses.size() - 1);
		}
		return last_available_pass;
	}
	
	private void populateActiveAndAvailablePassArrays(ArrayList<Pass> passes){
		for (Pass pass : passes) {
			
			// Status is read once for each pass, at the current time, and a null status would
			// throw from the string switch.
			switch(pass.getStatus(Calendar.getInstance())){
			
			case "USING":
				mActivePasses.add(pass);
				break;
			
			case "USABLE":
				mAvailablePasses.add(pass);
				if (passHasExpiration(pass)) {
					
				}
				break;
				
			case "USES_GONE":
				break;
			case "EXPIRED":
				break;
			}			
		}
	}
	
	
	private boolean passHasExpiration(Pass pass){
		return pass.getExpiration() != null;
	}

}
