/*
 * A search bar that shows a default search button and, depending on the app feature configuration
 * and the user settings, an offline search button or an offline switch. Construction reads the XML
 * attributes first, because the compact flag chooses which layout to inflate. It then looks up the
 * child views, sets their visibility and attaches click and check listeners that receive this
 * view. Visibility is recomputed from the global configuration each time updateViews runs: at
 * construction, and whenever setOfflineAvailable changes the flag.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.SearchMethod;
import de.talnolor.app.UserSettings;
import de.talnolor.utils.ViewUtils;

public class OnlineOfflineSearchButton extends LinearLayout {
	boolean offlineAvailable;
	boolean compact;
	int buttonTextColor;
	View offlineCheckGroup;
	SwitchCompat offlineCheck;
	Button offlineSearchButton;
	Button defaultSearchButton;
	ViewToggleListener searchListener;

	public OnlineOfflineSearchButton(Context context) {
		super(context);
		initView(null);
	}

	public OnlineOfflineSearchButton(Context context, AttributeSet attrs) {
		super (context, attrs);
		initView(attrs);
	}

	public OnlineOfflineSearchButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(attrs);
	}

	private void initView(AttributeSet attrs) {
		readAttributes(attrs);
		setOrientation(LinearLayout.HORIZONTAL);

		LayoutInflater.from(getContext()).inflate(compact
				? R.layout.haf_view_online_offline_search_button_compact
				: R.layout.haf_view_online_offline_search_button, this, true);
		// In the layout editor the child lookups, config singletons and listeners are skipped, so
		// only the inflated layout is drawn.
		if (!isInEditMode()) {
			offlineCheck = (SwitchCompat) findViewById(R.id.check_offline);
			offlineCheckGroup = findViewById(R.id.group_check_offline);
			offlineSearchButton = (Button) findViewById(R.id.button_search_offline);
			defaultSearchButton = (Button) findViewById(R.id.button_search_default);
			// A color of 0 stands for an absent attribute, so the layout's own text color stays.
			if (defaultSearchButton != null && buttonTextColor != 0)
				defaultSearchButton.setTextColor(buttonTextColor);
			updateViews();
			setListeners();
		}
	}

	private void readAttributes(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = getContext().getTheme()
					.obtainStyledAttributes(attrs, R.styleable.OnlineOfflineSearchButton, 0, 0);
			try {
				compact = a.getBoolean(R.styleable.OnlineOfflineSearchButton_compact, false);
				buttonTextColor = a.getColor(R.styleable.OnlineOfflineSearchButton_buttonTextColor, 0);
			}
			finally {
				a.recycle();
			}
		}
	}

	private void setListeners() {
		if (offlineCheck != null)
			offlineCheck.setOnCheckedChangeListener(new SearchToggleCheckListener(this));
		if (offlineSearchButton != null)
			offlineSearchButton.setOnClickListener(new SearchButtonClickListener(this));
		// There is no null check here, so each of the two layouts needs a view with id
		// button_search_default.
		defaultSearchButton.setOnClickListener(new SearchButtonToggleListener(this));
	}

	private void updateViews() {
		// Example: search method HYBRID with offline data and offline routing available, the
		// global switch off and offlineAvailable true shows the offline button and hides the
		// switch. Turning the global switch on hides the button and shows the switch group.
		ViewUtils.setVisible(offlineSearchButton, isHybridOnline() && !isGlobalOfflineSwitchOn() && offlineAvailable);
		if (offlineCheck != null) {
			ViewUtils.setVisible(offlineCheckGroup, isHybridOnline() && isGlobalOfflineSwitchOn());
			ViewUtils.setVisible(offlineCheck, isHybridOnline() && isGlobalOfflineSwitchOn());
			offlineCheck.setChecked(isOfflineChecked());
		}
	}

	/**
	 * set state whether offline results available.
	 * use this method to enable the otherwise hidden search button.
	 *
	 * @param available true if offline search is available.
	 */
	public void setOfflineAvailable(boolean available) {
		// Skips the recompute when the value is unchanged.
		if (offlineAvailable != available) {
			offlineAvailable = available;
			updateViews();
		}
	}

	private boolean isHybridOnline() {
		// With offline data in use, hybrid counts only when offline routing is available;
		// otherwise hasP2wServer must be true.
		return (AppFeatureConfig.getInstance().getSearchMethod() == SearchMethod.HYBRID) &&
				(AppFeatureConfig.getInstance().usesOfflineData() ?
						AppFeatureConfig.getInstance().isOfflineRoutingAvailable()
						: AppFeatureConfig.getInstance().hasP2wServer());
	}

	private boolean isGlobalOfflineSwitchOn() {
		return AppFeatureConfig.getInstance().getBoolean("GLOBAL_OFFLINE_SWITCH", false);
	}

	final boolean isOfflineChecked() {
		return isHybridOnline() && isGlobalOfflineSwitchOn() && UserSettings.getInstance().isRmsOfflineMode();
	}

	public void setOnSearchListener(ViewToggleListener l) {
		searchListener = l;
	}
}
