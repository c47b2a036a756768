/*
 * Lets the user search for a location, either embedded in a screen or as a dialog, and reports the
 * choice to a RequestCallback along with the screen's mode. The constructor sets up the suggestion
 * adapter and the layout flags. onCreateView or onCreateDialog then inflates the results list and
 * the input field, whose listeners are small helper classes that hold a reference to this screen.
 * Setters that touch views post their work to the UI thread and keep values in pending fields
 * until the input exists. Each selection passes through handleSelection, which saves favorites,
 * sends highlighted entries to a location list screen, or hands the result to the callback.
 */
package de.talnolor.ui.screens;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.List;

import de.talnolor.android.LocationSearchAdapter;
import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Location2;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.SavedFavorite;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.locinput.NfcInputDialog;
import de.talnolor.locinput.parser.ParserFactory;
import de.talnolor.locinput.qr.QrHandlerFactory;
import de.talnolor.location.HeadingSourceFactory;
import de.talnolor.search.callback.RequestCallback;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.dialog.DialogStyler;
import de.talnolor.utils.AppUtils;

public class LocationSearchScreen extends BaseDialogFragment {

	AppContextProvider app;
	private Context context;

	/**
	 * Request mode, passed back unchanged to the callback with each result.
	 */
	int mode;

	/**
	 * When set, the back command reports null to the callback instead of reopening the parent
	 * page.
	 */
	boolean returnResult;

	private boolean isCompact;
	/**
	 * True only when not compact and the app config enables input in the action bar; the input row
	 * then lives in appBarInputView instead of the screen layout.
	 */
	private boolean useAppBarInput;

	ViewGroup rootView;
	private ViewGroup appBarInputView;

	EditText inputField;
	ImageButton clearButton;
	ImageButton voiceButton;
	ProgressBar progressBar;

	LocationSearchAdapter suggestionAdapter;
	RequestCallback callback;

	/**
	 * Read by updateImeOptions and SearchEditorActionListener.
	 */
	boolean submitOnEnter = false;
	boolean selectAllOnRestore = true;
	/**
	 * Cleared by resetSuggestions when pending text is restored.
	 */
	boolean suggestionsEnabled = true;

	/**
	 * Filled by SearchTextSetter and SearchHintSetter while inputField is null; applyPendingText
	 * applies and clears them.
	 */
	String pendingText;
	String pendingHint;

	/**
	 * Non-null once onCreateDialog has run; onCreateView and onStart use it to detect dialog use.
	 */
	private AlertDialog searchDialog;

	/**
	 * Create a location search, this screen is used to show a list of location search suggestions to the user
	 * @param app Application context provider
	 * @param page Screen that is opened again when leaving this screen
	 * @param callback Callback onResult if a location has been selected
	 * @param type Request mode that is passed back to the callback
	 */
	public LocationSearchScreen(AppContextProvider app,
			BaseDialogFragment page, RequestCallback callback, int type) {
		super(app);
		this.app = app;
		this.context = app.getContext();
		this.callback = callback;
		this.mode = type;

		attachPage(page);
		// Creates the suggestion adapter that the list, the builder setters and the listeners all
		// use.
		getRequest();
		// isCompact has to be set before setupToolbar and applyPendingState read it.
		initCompact();
		setupToolbar();
		applyPendingState();
	}

	private void attachPage(BaseDialogFragment page) {
		setItemListener(new SearchPageListener(this, page));
	}

	private void getRequest() {
		suggestionAdapter = new LocationSearchAdapter(app, null, false);
		suggestionAdapter.setListener(new InputModeListener(this));
	}

	private void initCompact() {
		this.isCompact = AppUtils.testEnabled;
	}

	private void setupToolbar() {
		useAppBarInput = !isCompact && AppConfig.getInstance().enablesInputInActionbar();
	}

	private void applyPendingState() {
		if (this.isCompact) {
			setTitle((String) null);
		}
	}

	@Override
	public boolean allowsBack() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// In dialog use, rootView already sits in the dialog built by onCreateDialog, so no second
		// content view is returned.
		if (searchDialog != null) {
			return null;
		}

		if (rootView == null) {
			inflateLayout(inflater, container);
			inflateInputSection(inflater);
		} else {
			// The view is kept and reused when the fragment view is recreated; it is detached
			// first because a view can have only one parent.
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		}

		return rootView;

	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		inflateLayout(LayoutInflater.from(context), null);
		// Asks for as much height as the dialog allows, instead of sizing the dialog to the few
		// suggestions shown.
		rootView.setMinimumHeight(Integer.MAX_VALUE);

		// The input row goes into the custom title instead of the layout's stub; createDialogTitle
		// binds inputField and the buttons there.
		searchDialog = new AlertDialog.Builder(context)
				.setView(rootView)
				.setCustomTitle(createDialogTitle())
				.setOnKeyListener(new LocationSearchKeyListener(this)).create();
		return searchDialog;
	}

	private void inflateLayout(LayoutInflater inflater, ViewGroup container) {
		// Each call replaces rootView, so onCreateDialog builds a new layout even if one already
		// exists.
		rootView = (ViewGroup) inflater.inflate(
				R.layout.haf_screen_location_search, container, false);
		setupListView();
		findProgressBar();
	}

	private void setupListView() {
		ListView results = (ListView) rootView.findViewById(R.id.list_location_results);
		results.setAdapter(suggestionAdapter);

		// Dividers stay only when the resource flag enables them.
		if (!app.getContext().getResources().getBoolean(R.bool.haf_dividers_enabled)) {
			results.setDivider(null);
		}

		// Touching the list hides the keyboard; tapped items are routed through
		// SearchResultClickListener.
		results.setOnTouchListener(new SearchTouchListener(this));
		results.setOnItemClickListener(new SearchResultClickListener(this));
	}

	private void inflateInputSection(LayoutInflater inflater) {
		ViewGroup inputGroup = inflateInputView(inflater);
		setupViews(inputGroup);
	}

	private void setupViews(ViewGroup inputGroup) {
		// The order matters: the EditText stub must be inflated before bindInputField looks up the
		// field, and the field must exist before the IME options, pending text and buttons are
		// applied.
		setupEditTextStub(inputGroup);
		bindInputField(inputGroup);
		updateImeOptions();
		applyPendingText();
		bindButtons(inputGroup);
	}

	@SuppressLint("InflateParams")
	private ViewGroup inflateInputView(LayoutInflater inflater) {
		// The returned group is where setupViews looks up the input ids. It is rootView once the
		// stub has been inflated into it, or otherwise a detached view that setAppBarMode later
		// puts into the action bar.
		if (!useAppBarInput) {
			// Inflate the input layout into the screen
			ViewStub inputStub = (ViewStub) rootView
					.findViewById(R.id.stub_location_input);
			inputStub.setLayoutResource(R.layout.haf_screen_location_search_input);
			inputStub.inflate();
			return rootView;
		}
		this.appBarInputView = (ViewGroup) inflater.inflate(R.layout.haf_screen_location_search_input, null);
		return this.appBarInputView;
	}

	private void setupEditTextStub(ViewGroup input) {
		ViewStub editStub = (ViewStub) input.findViewById(R.id.stub_location_edittext);

		int layout;
		if (isCompact || useAppBarInput) {
			// We only need the "app bar" style EditText if compact or using in-app-bar input
			layout = R.layout.haf_screen_location_search_edittext_appbar;
		} else {
			// In all other cases the on-screen EditText is used
			layout = R.layout.haf_screen_location_search_edittext_onscreen;
		}

		editStub.setLayoutResource(layout);
		editStub.inflate();
	}

	private void bindInputField(ViewGroup input) {
		inputField = ((EditText) input
				.findViewById(R.id.input_location_name));
		inputField.addTextChangedListener(new InputTextWatcher(this));
		inputField.addTextChangedListener(new SuggestionTextWatcher(this));
		inputField.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	private void updateImeOptions() {
		if (inputField != null) {
			// Submit on enter uses the Go action, otherwise the Search action. setSubmitOnEnter
			// calls this again, and it does nothing until the field is bound.
			int imeOptions = submitOnEnter ? EditorInfo.IME_ACTION_GO
					: EditorInfo.IME_ACTION_SEARCH;
			inputField.setImeOptions(imeOptions);
		}
	}

	private void applyPendingText() {
		if (this.pendingText != null) {
			// Runs before setText, whose SearchTextSetter is posted and so fills the field only
			// after this method returns.
			resetSuggestions();
			this.setText(this.pendingText, this.selectAllOnRestore);
		}

		if (this.pendingHint != null) {
			this.setHint(pendingHint);
		}

		// Cleared after use, so each value is restored only once.
		pendingText = null;
		pendingHint = null;
	}

	private void resetSuggestions() {
		suggestionsEnabled = false;
		suggestionAdapter.getFilter().filter("");
		inputField.addTextChangedListener(new ResetTextWatcher(this));
	}

	private void bindButtons(ViewGroup input) {
		clearButton = (ImageButton) input
				.findViewById(R.id.button_location_clear);
		// Either button may be missing from the inflated layout, so each is bound only if it is
		// found.
		if (clearButton != null) {
			clearButton.setOnClickListener(new SearchClearClickListener(this));
		}

		voiceButton = (ImageButton) input
				.findViewById(R.id.button_location_voice);
		if (voiceButton != null) {
			voiceButton.setOnClickListener(new VoiceSearchClickListener(this));
		}
	}

	private void findProgressBar() {
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.progress_location_loading);

		// Falls back to the action bar input view when the screen layout has no progress bar.
		if (progressBar == null) {
			progressBar = (ProgressBar) this.appBarInputView
					.findViewById(R.id.progress_location_loading);
		}
	}
	
	private ViewGroup createDialogTitle() {
		DialogStyler styler = new DialogStyler(context, this);
		
		// The styler's parent is used only for layout parameters and the view is not attached; the
		// styler then wraps it into the returned title.
		ViewGroup child = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.haf_screen_location_search_input, styler.getParent(), false);
		ViewGroup wrapped = styler.apply(child).build();
		
		setupViews(child);
		return wrapped;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Clearing these window flags lets the dialog take focus and bring up the soft keyboard
		// for its input field.
		clearDialogFlags();

		// Paired with onStop, which hides the custom action bar view again.
		if (useAppBarInput) {
			setAppBarMode(true);
		}

		refreshButtons();
	}

	private void clearDialogFlags() {
		if (searchDialog != null) {
			searchDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
							| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
	}

	final void refreshButtons() {
		postToUi(new SearchButtonsUpdater(this));
	}

	@Override
	public void markResumed() {
		super.markResumed();
		TrackingManager.trackScreen("location-search");

		// Runs an empty filter when the field is empty or holds only whitespace, such as "  ".
		clearEmptyInput();

		focusInput();

		// Only runs when LOCATION_SEARCH_WITH_PERIMETER_FILTER is set; NearbyLocationListener then
		// hands the position to the adapter.
		requestNearbyLocation();
	}

	private void clearEmptyInput() {
		if (inputField.getText().toString().trim().length() == 0) {
			suggestionAdapter.getFilter().filter("");
		}
	}

	private void focusInput() {
		if (inputField.isEnabled()) {
			inputField.requestFocus();
			showKeyboard();
		}
	}

	private void requestNearbyLocation() {
		if (AppConfig.getInstance().getBoolean(
				"LOCATION_SEARCH_WITH_PERIMETER_FILTER", false)) {
			HeadingSourceFactory.getLocationService(app.getContext()).requestLocation(
					10000L, new NearbyLocationListener(this));
		}
	}

	@Override
	public void markPaused() {
		super.markPaused();

		// Paired with focusInput in markResumed, which shows the keyboard again.
		AppUtils.hideKeyboard(getContext(), rootView);
	}

	@Override
	public void onStop() {
		super.onStop();
		if (useAppBarInput) {
			setAppBarMode(false);
		}
	}

	/**
	 * Checks the config switch first, then whether any installed activity answers
	 * ACTION_RECOGNIZE_SPEECH; SearchButtonsUpdater calls this on every refresh.
	 */
	final boolean hasSpeechRecognizer() {
		if (!AppConfig.getInstance().enablesSpeechSearch()) {
			return false;
		}

		PackageManager packageManager = app.getTalnolorApp().getPackageManager();
		final Intent promptIntent = new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

		List<ResolveInfo> recognizer = packageManager.queryIntentActivities(
				promptIntent, 0);

		return !recognizer.isEmpty();
	}

	private void setAppBarMode(boolean enabled) {
		ActionBar bar = app.getTalnolorApp().getSupportActionBar();
		
		// The view is installed and detached from any previous parent only when it is not already
		// the custom view; otherwise the call just switches between the custom view and the title.
		if (bar.getCustomView() != appBarInputView) {
			if (appBarInputView.getParent() != null) {
				((ViewGroup) appBarInputView.getParent()).removeView(appBarInputView);
			}
			bar.setCustomView(appBarInputView, new ActionBar.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		
		bar.setDisplayShowCustomEnabled(enabled);
		bar.setDisplayShowTitleEnabled(!enabled);
	}

	final void showKeyboard() {
		// A zero size means the field has not been laid out yet, so SearchLayoutListener retries
		// after layout.
		if (inputField.getWidth() == 0 && inputField.getHeight() == 0) {
			inputField.getViewTreeObserver().addOnGlobalLayoutListener(
					new SearchLayoutListener(this));
		} else {
			InputMethodManager mgr = (InputMethodManager) inputField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (mgr != null) {
				// Hiding first makes the following toggle show the keyboard instead of closing one
				// that is already open.
				mgr.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
				mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			}
		}
	}

	// true if no type filter is set or the filter contains the given type
	boolean containsType(int type) {
		// The result stays true once a match is found, and an empty id array gives false. For
		// example, ids {5, 98, 7} with type 98 give false, then true, then true.
		boolean result = true;

		if (suggestionAdapter != null
				&& suggestionAdapter.getProductIds() != null) {
			result = false;
			for (int x : suggestionAdapter.getProductIds()) {
				if (result || type == x) {
					result = true;
				} else {
					result = false;
				}
			}
		}
		return result;
	}

	final void setProgressVisible(boolean visible) {
		// Posted through postToUi, like the other view setters here, instead of changing the bar
		// directly.
		postToUi(new ProgressVisibilityTask(this, visible));
	}

	final void requestOnlineSearch() {
		// The remote search runs unless ONLINE_SEARCH_STATION is set to false.
		if (AppConfig.getInstance()
				.getBoolean("ONLINE_SEARCH_STATION", true)) {
			suggestionAdapter.searchRemoteNow();
		}
	}

	void handleSelection(@NonNull Location2 location) {
		// Runs before every branch, including the highlighted one that returns early.
		suggestionAdapter.setAllowEmptyQuery(false);

		// A plain entry of any type except 98 is saved as a favorite and then reported. A
		// highlighted entry goes to the location list screen and returns. A plain type 98 entry is
		// reported without being saved.
		if (!location.isHighlighted()
				&& location.getTypeIndex() != 98) {
			FavoriteManager.getMapAll().addItem(
					new SavedFavorite(location));
		} else if (location.isHighlighted()) {
			dispatchResult(location, new LocationSelectionCallback(this), 0);
			return;
		}

		callback.onResult(location, mode);
	}

	/**
	 * The dialog reports through LocationSelectionCallback, so its location comes back through
	 * handleSelection.
	 */
	final void openSecondaryPicker() {
		NfcInputDialog nfcInputDialog = new NfcInputDialog(this.app,
				new LocationSelectionCallback(this), 0);
		nfcInputDialog.show();
	}

	final void openHaltPicker() {
		// The QR handler gets a parser with the same callback, so scanned locations also end up in
		// handleSelection.
		QrHandlerFactory.create(
				this.app,
				this,
				ParserFactory.create(this.app,
						new LocationSelectionCallback(this), 0)).show();
	}

	void selectAndReturn(@NonNull Location2 location) {
		// Unlike the highlighted branch of handleSelection, this passes mode 2.
		dispatchResult(location, new LocationSelectionCallback(this), 2);
	}

	/**
	 * The mode and callback parameters hide the fields of the same names. The list screen gets
	 * this screen as its parent and is opened with the value 7.
	 */
	private void dispatchResult(@NonNull Location2 location,
			RequestCallback callback, int mode) {
		LocationListScreen downscreen = new LocationListScreen(app, this);
		downscreen.setLocation(location, callback, 0, mode, "");
		this.app.getTalnolorApp().openScreen(downscreen, this, 7);
	}

	final void startVoiceSearch() {
		// The listener is registered before the activity starts so the result is caught;
		// VoiceResultListener matches request code 9022.
		app.getTalnolorApp().addActivityResultListener(new VoiceResultListener(this));
		final Intent promptIntent = new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

		promptIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);

		this.app.getTalnolorApp().startActivityForResult(promptIntent, 9022);
	}

	/**
	 * Setters return this so they can be chained after the constructor.
	 */
	public LocationSearchScreen setReturnResult(boolean b) {
		this.returnResult = b;
		return this;
	}

	public LocationSearchScreen setTypes(int[] ids) {
		// The ids also drive containsType, and through it the routing in
		// SearchResultClickListener.
		this.suggestionAdapter.setProductIds(ids);
		return this;
	}

	public LocationSearchScreen setText(String text, boolean selectAll) {
		// Posted, so the text is applied after pending UI work, or kept as pending text if the
		// field is not bound yet.
		postToUi(new SearchTextSetter(this, text, selectAll));
		return this;
	}

	public LocationSearchScreen setHint(String text) {
		postToUi(new SearchHintSetter(this, text));
		return this;
	}

	public LocationSearchScreen setHintResource(int id) {
		// Resolves the string id now and passes the text to setHint.
		return setHint(this.app.getContext().getString(id));
	}

	/**
	 * @param value whether the suggestions offer the current position
	 * @return this LocationSearchScreen instance
	 */
	public LocationSearchScreen setLocalResults(boolean value) {
		this.suggestionAdapter.setCurrentPositionEnabled(value);

		return this;
	}

	/**
	 * @param value passed on to the suggestion adapter
	 * @return this LocationSearchScreen instance
	 */
	public LocationSearchScreen setStationResults(boolean value) {
		this.suggestionAdapter.setNearbyJourney(value);

		return this;
	}

	/**
	 * @param value whether pressing enter returns the typed text as result instead of starting an online search
	 *
	 * @return this LocationSearchScreen instance
	 */
	public LocationSearchScreen setSubmitOnEnter(boolean value) {
		this.submitOnEnter = value;
		// Applies the IME action at once if the field is bound; otherwise setupViews applies it
		// later.
		updateImeOptions();
		return this;
	}
}
