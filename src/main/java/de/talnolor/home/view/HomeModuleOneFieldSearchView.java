/*
 * One-field search home module: a text input with optional search, voice and clear buttons.
 * Typing, the keyboard action and button clicks go to listener objects that hold this view.
 * startSearch runs a SearchResultHandler with the entered text on a new thread and hides the
 * keyboard. The last FOUND location is kept in lastLocation. refreshVoiceButton updates the views
 * on the UI thread through SearchViewUpdater.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.GeoPoint;
import de.talnolor.location.GpsPosition;

/**
 * module to support search by one field input
 */
public class HomeModuleOneFieldSearchView extends HomeModuleView implements LocationResultCallback {

    /**
     * Read from configuration in init, default true; when true the explicit search button is
     * hidden.
     */
    boolean instantSearch;

    EditText inputField;
    View voiceButton;
    View clearButton;

    AppContextProvider appManager;

    GeoPoint lastLocation;


    public HomeModuleOneFieldSearchView(Context context) {
        super(context);
        init();
    }

    public HomeModuleOneFieldSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeModuleOneFieldSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflateLayout(R.layout.haf_view_home_module_one_field_search);
        instantSearch = AppConfig.getInstance().getBoolean("HOME_MODULE_ONE_FIELD_SEARCH_INSTANT_SEARCH", true);

        // inputField is used without a null check, so the layout must contain input_view.
        inputField = (EditText) contentView.findViewById(R.id.input_view);
        inputField.addTextChangedListener(new SearchTextWatcher(this));
        inputField.setOnEditorActionListener(new SearchEditorActionListener(this));

        View searchBtn = contentView.findViewById(R.id.button_search);
        if ( searchBtn != null ) {
            // The click listener is set even when the button is GONE, so it works if the button is
            // made visible later.
            searchBtn.setVisibility(instantSearch ? GONE : VISIBLE);
            searchBtn.setOnClickListener(new SearchSubmitClickListener(this));
        }

        voiceButton = contentView.findViewById(R.id.button_location_voice);
        if ( voiceButton != null ) {
            voiceButton.setOnClickListener(new VoiceSearchClickListener(this));
        }

        clearButton = contentView.findViewById(R.id.button_location_clear);
        if ( clearButton != null )
            clearButton.setOnClickListener(new SearchClearClickListener(this));
    }


    public void setAppManager(AppContextProvider appManager) {
        this.appManager = appManager;
    }


    @Override
    public void onResult(GpsPosition location, FetchStatus result, boolean displayHint) {
        if (result == FetchStatus.FOUND) {
            // remember current position
            lastLocation = location.getGeoPoint();
        }
    }


    final void startSearch() {
        // The text is read on the calling thread; the handler thread gets only this String.
        String text = inputField.getText().toString();
        SearchResultHandler handler = new SearchResultHandler(this, text);
        Thread t = new Thread(handler);
        t.start();

        hideKeyboard();
    }


    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(contentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    final void refreshVoiceButton() {
        // Background threads can call this, since the view update is posted to the UI thread.
        appManager.getTalnolorApp().runOnUiThread(new SearchViewUpdater(this));
    }


    final boolean isVoiceAvailable() {
        PackageManager pm = appManager.getTalnolorApp().getPackageManager();
        // With flags 0 every matching activity is listed; an empty list means no speech recognizer
        // is available and voice search reports false.
        List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        return !activities.isEmpty();
    }
}
