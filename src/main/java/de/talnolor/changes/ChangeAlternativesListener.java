/*
 * Wires the alternatives button inside a change container so that clicking it opens a connection
 * overview screen. The constructor looks up the icon, text and button views once, and registers
 * itself as listener only if the button exists. On click it builds the screen, shows it through
 * the app with the navigation context, and then hands it a request built by copyWithConfig from
 * the journey request and the section. Any exception is swallowed, so a failure just means no
 * alternatives list appears.
 */
package de.talnolor.changes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.planner.actions.ConnectionOverviewScreen;

/**
 * OnClickListener to show alternatives for a change
 *
 */
public class ChangeAlternativesListener 
	implements View.OnClickListener
{
	// Instanzvariablen
	private ViewGroup container;
	private TextView  changeText;
	private ImageView changeIcon;
	private Button alternativesButton;

	private JourneyRequest connection;
	private Connection section;
	private int index;

	private BaseDialogFragment navigationContext;
	
	private AppContextProvider activity;
	private boolean enabled;
	
	/**
	 * create with parent container
	 */
	public ChangeAlternativesListener(AppContextProvider activity, BaseDialogFragment navigationContext, ViewGroup container, JourneyRequest conn, Connection section, int idx, boolean enabled) {
		// wir verankern uns am Container
		this.changeIcon = (ImageView) container.findViewById( R.id.image_change_icon );
		this.changeText = (TextView) container.findViewById( R.id.text_change );
		this.alternativesButton = (Button) container.findViewById( R.id.button_change_alternatives );
		
		this.activity = activity;
		this.navigationContext = navigationContext;
		
		this.connection = conn;
		this.section = section;
		this.index = idx;

		this.enabled = enabled;
		this.container = container;
				
		if (alternativesButton != null) {
			alternativesButton.setOnClickListener(this);
		}
	}
	
    @Override
	public void onClick(View v) {
		try {
			// The id check makes clicks from any other view that shares this listener do nothing.
			if (alternativesButton != null && v.getId() == alternativesButton.getId()) {
				ConnectionOverviewScreen events =
						new ConnectionOverviewScreen(activity, navigationContext);

				activity.getTalnolorApp().showScreen(events, navigationContext, 7);
				// The request is set only after showScreen has been called, so the screen receives
				// it once it is already being shown.
				events.setRequest(JourneyRequest.copyWithConfig(connection, section));

			}
		}
		catch (Exception e) {
			// Fehler ignorieren; es ist dann einfach keine Alternativenliste verfügbar
		}
	}


}
