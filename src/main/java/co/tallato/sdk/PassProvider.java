/*
 * Receives pass lists from a GetPassesRequest through its listener callbacks and keeps them for
 * local lookup. On success it stores the server's Passes object and takes its passes and locked
 * passes as the current lists. The local-pass callback only logs, and the error callback does
 * nothing. The provide methods hand out the internal lists directly.
 */
package co.tallato.sdk;

import android.util.Log;

import java.util.ArrayList;

/*
 * This class will get all the passes, to get it to use locally
 */

public class PassProvider implements GetPassesRequest.GetPassesRequestListener {
	private final String TAG = "PassProvider";
	private ArrayList<Pass> cloudPasses;
	private ArrayList<Pass> devicePasses;
	private ArrayList<Pass> allPasses;
	/**
	 * Stays null until onGetPassesRequestSuccess sets it, because neither constructor creates it.
	 */
	private ArrayList<Pass> lockedPasses;
	
	private Passes passesObjectFromServer;
	
	private ArrayList<WrappedPass> wrappedPasses;

	private ArrayList<ArrayList<WrappedPass>> twoDimensionalPassArray;

	public PassProvider() {
		this.cloudPasses = new ArrayList<Pass>();
		this.devicePasses = new ArrayList<Pass>();
		this.allPasses = new ArrayList<Pass>();
		this.wrappedPasses = new ArrayList<WrappedPass>();
		this.twoDimensionalPassArray = new ArrayList<ArrayList<WrappedPass>>();
	}
	
	public PassProvider(Passes passes) {
		
	}
	
	ArrayList<Pass> provideCloudPasses() {
		return this.cloudPasses;
	}
	
	ArrayList<Pass> provideDevicePasses() {
		return this.devicePasses;
	}
	
	/**
	 * Appends cloud and then device passes to the existing allPasses list instead of building a
	 * new one, so the result also holds whatever allPasses already contained.
	 */
	ArrayList<Pass> provideAllPasses() {
		this.allPasses.addAll(cloudPasses);
		this.allPasses.addAll(devicePasses);
		return this.allPasses;
	}


	@Override
	public void onGetPassesRequestSuccess(Passes passes_list) {
		Log.d(TAG, "onGetPassesRequestSuccess()");
		Log.d(TAG, "passes.size(): " + passes_list.getPasses().size());
		Log.d(TAG, "lockedPasses.size():" + passes_list.getLockedPasses().size());

		this.passesObjectFromServer = passes_list;
		
		
		
		this.lockedPasses = passes_list.getLockedPasses();
		// allPasses now refers to the server's own list, so later provideAllPasses calls append
		// into that same list.
		this.allPasses = passes_list.getPasses();

	}

	@Override
	public void onGetPassesRequestLocalPasses(
			ArrayList<Pass> passes) {

		Log.d(TAG, "onGetPassesRequestLocalPasses(): success: "
				+ passes.size());

	}

	@Override
	public void onGetPassesRequestError(BMErrors error) {
		
	}

}
