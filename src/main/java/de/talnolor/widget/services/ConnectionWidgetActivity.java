/*
 * Activity that inherits all of its behavior from TalnolorApp and overrides only the widget tab
 * list, which it reads from the shared AppConfig instance.
 */
package de.talnolor.widget.services;

import android.os.Bundle;

import de.talnolor.app.AppConfig;
import de.talnolor.main.TalnolorApp;

public class ConnectionWidgetActivity extends TalnolorApp {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String[] getWidgetTabs() {
		return AppConfig.getInstance().getStringArray("WIDGET_TAB_CONNECTION", "CONNECTION");
	}
}
