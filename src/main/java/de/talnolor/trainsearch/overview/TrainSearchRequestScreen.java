/*
 * Builds the train search form: a start name, and depending on app configuration a stop, date and
 * time filters and a country filter. One SearchRequest is created with the view and kept in sync
 * by the listener classes, which edit it and call updateViews to mirror it back into the
 * checkboxes, buttons and stop field. search reads the start name from the input and opens a
 * TrainSearchOverviewScreen that runs the query.
 */
package de.talnolor.trainsearch.overview;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.data.request.search.SearchRequest;
import de.talnolor.datetime.picker.DateTimeButtons;
import de.talnolor.datetime.picker.RequestInputState;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.screens.MyTrainMarker;
import de.talnolor.ui.view.OnlineOfflineSearchButton;
import de.talnolor.utils.BaseFrameworkHelper;
import de.talnolor.utils.ViewUtils;

public class TrainSearchRequestScreen extends BaseDialogFragment implements MyTrainMarker {

    SearchRequest request;
    RequestInputState requestTask;
    /**
     * Configured UIC filter, or null when none is configured or the country option is hidden; null
     * also hides the country checkbox.
     */
    String uicFilter;
    private ViewGroup rootView = null;
    private TextView startInput;
    private TextView stopInput;
    private ImageButton clearStopButton;
    private TextView dateButton;
    private TextView timeButton;
    private TextView timeNowButton;
    CheckBox dateCheckBox;
    CheckBox timeCheckBox;
    CheckBox countryCheckBox;
    private OnlineOfflineSearchButton searchButton;
    private boolean stopVisible;
    /**
     * timeVisible and dateVisible come from configuration and decide which filters are shown and
     * which the time-now button re-enables.
     */
    boolean timeVisible;
    boolean dateVisible;
    private boolean numbersOnly;

    public TrainSearchRequestScreen(AppContextProvider talnolorContext, BaseDialogFragment parent) {
        super(talnolorContext);
        this.setItemListener(new BaseFrameworkHelper(talnolorContext, this, parent));

        setTitle(talnolorContext.getContext().getResources().getString(R.string.haf_nav_title_trainsearch));

        this.stopVisible = AppConfig.getInstance().getBoolean("TRAINSEARCH_STOP_VISIBLE", false);
        this.dateVisible = AppConfig.getInstance().getBoolean("TRAINSEARCH_DATE_VISIBLE", false);
        this.timeVisible = AppConfig.getInstance().getBoolean("TRAINSEARCH_TIME_VISIBLE", false);
        this.uicFilter = AppConfig.getInstance().getString("TRAINSEARCH_UIC_FILTER", "");
        // An empty configured filter is treated like no filter.
        if (uicFilter.length() == 0 || !AppConfig.getInstance().getBoolean("TRAINSEARCH_COUNTRY_VISIBLE", false)) {
            this.uicFilter = null;
        }

        this.numbersOnly = AppConfig.getInstance().getBoolean("TRAINSEARCH_NAME_ACCEPT_ONLY_NUMBERS", false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view tree is built once and kept; on later calls it is detached from its old parent
        // first, as Android lets a view have only one parent.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_trainsearch_request, container, false);

            this.startInput = (TextView) rootView.findViewById(R.id.trainsearch_input_start);
            // With the numbers-only option the start field takes a signed decimal number keyboard.
            if (this.numbersOnly && startInput != null) {
                startInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }

            this.stopInput = (TextView) rootView.findViewById(R.id.trainsearch_input_stop);
            this.clearStopButton = (ImageButton) rootView.findViewById(R.id.trainsearch_button_clear_stop);

            ViewUtils.setVisible(stopInput, stopVisible);
            ViewUtils.setVisible(clearStopButton, stopVisible);

            LinearLayout timeLayout;
            // timeLayout is reused: first for the date row, then for the time row.
            timeLayout = (LinearLayout) rootView.findViewById(R.id.trainsearch_layout_date);
            this.dateCheckBox = (CheckBox) rootView.findViewById(R.id.trainsearch_checkbox_date);
            this.dateButton = (TextView) rootView.findViewById(R.id.button_date);
            ViewUtils.setVisible(timeLayout, dateVisible);

            timeLayout = (LinearLayout) rootView.findViewById(R.id.trainsearch_layout_time);
            this.timeCheckBox = (CheckBox) rootView.findViewById(R.id.trainsearch_checkbox_time);
            this.timeButton = (TextView) rootView.findViewById(R.id.button_time);
            this.timeNowButton = (TextView) rootView.findViewById(R.id.trainsearch_button_time_now);
            ViewUtils.setVisible(timeLayout, timeVisible);

            this.countryCheckBox = (CheckBox) rootView.findViewById(R.id.trainsearch_checkbox_country);
            ViewUtils.setVisible(countryCheckBox, uicFilter != null);

            this.searchButton = (OnlineOfflineSearchButton) rootView.findViewById(R.id.trainsearch_button_search);
            // Creates the default request; everything below and all listeners depend on it
            // existing.
            this.setupToolbar();

            if (this.request != null) {
                // Creates the date and time picker state for this screen and request; updateViews
                // and ResetTimeListener use it.
                requestTask = new DateTimeButtons(this.talnolorContext, this, request);
            }
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // Runs on every call, so each view creation attaches fresh listener instances.
        this.setupListeners();

        return rootView;
    }

    private void setupToolbar() {
        // Defaults give a checked date box and an unchecked time box: date ignored is false, time
        // ignored is true.
        this.request = new SearchRequest();
        this.request.setDate(new DateTime());
        this.request.setDateIgnored(false);
        this.request.setTimeIgnored(true);
    }

    /**
     * Must run after onCreateView, since the date and time checkboxes and request are used without
     * null checks. Each checkbox is the inverse of its ignored flag and enables its button; the
     * country box shows checked only when a filter is configured and set on the request.
     */
    final void updateViews() {
        dateCheckBox.setChecked(!request.isDateIgnored());
        timeCheckBox.setChecked(!request.isTimeIgnored());
        if (dateButton != null) {
            dateButton.setEnabled(dateCheckBox.isChecked());
        }
        if (timeButton != null) {
            timeButton.setEnabled(timeCheckBox.isChecked());
        }
        // Picker text is refreshed only when a picker exists and the request has a date.
        if (requestTask != null && request.getDate() != null) {
            requestTask.updateText();
        }

        if (stopInput != null) {
            stopInput.setText(request.getStop() != null ? request.getStop().getName() : "");
        }

        if (countryCheckBox != null) {
            countryCheckBox.setChecked(uicFilter != null && request.getUicFilter() != null);
        }
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void markResumed() {
        super.markResumed();

        this.updateViews();
    }

    /**
     * The overview is shown before startSearch runs; an empty start name, such as an untouched
     * field, shows the incomplete-input message instead.
     */
    public void search(boolean offline) {
        SearchRequest request =  this.getRequest();
        if (request.getStartName().length() > 0) {
            TrainSearchOverviewScreen overviewScreen = new TrainSearchOverviewScreen(talnolorContext, this);
            this.talnolorContext.getNavigator().showScreenForResult(overviewScreen, this, 7);
            overviewScreen.startSearch(request, offline);
        } else {
            this.talnolorContext.getNavigator().showMessage(this.getContext().getString(R.string.haf_incomplete_input), true);
        }
    }

    /**
     * When the start field exists its text is copied into the request first, so the returned
     * request carries what was typed.
     */
    public SearchRequest getRequest() {
        if (startInput != null) {
            this.request.setStartName(startInput.getText().toString());
        }
        return this.request;
    }

    /**
     * Each listener is attached only when its view exists in the layout.
     */
    private void setupListeners() {
        if (stopInput != null) {
            stopInput.setOnClickListener(new StopClickListener(this));
        }

        if (clearStopButton != null) {
            clearStopButton.setOnClickListener(new ClearStopListener(this));
        }

        if (dateCheckBox != null) {
            dateCheckBox.setOnClickListener(new DateCheckListener(this));
        }

        if (timeCheckBox != null) {
            timeCheckBox.setOnClickListener(new TimeCheckListener(this));
        }

        if (timeNowButton != null) {
            timeNowButton.setOnClickListener(new ResetTimeListener(this));
        }

        if (countryCheckBox != null) {
            countryCheckBox.setOnClickListener(new CountryCheckListener(this));
        }

        if (searchButton != null) {
            searchButton.setOnSearchListener(new SearchButtonListener(this));
        }
    }
}
