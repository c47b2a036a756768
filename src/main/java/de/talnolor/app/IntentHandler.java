package de.talnolor.app;

import android.content.Intent;

/**
 * Callback for intents aimed at the app; it returns nothing to report handling.
 */
public interface IntentHandler {

	/**
	 * Verarbeitet einen an die App gerichteten Intent.
	 *
	 * @param intent Intent
	 */
	public void handleIntent(Intent intent);
}
