/*
 * Dashboard home module for an ongoing navigation. The layout is bound through data binding to two
 * segment view models, one for the current section and one flagged as the follow-up section.
 * setAppManager must come first. It fetches the NavigationManager, gives it to both models and
 * creates the listener that onAttachedToWindow registers and onDetachedFromWindow removes.
 * onUpdate reads the journey and progress from the manager, fills the start and target texts and
 * binds both sections. When navigation has not started, it shows the no-navigation text instead.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafViewHomeModuleDashboardBinding;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.EditableConnection;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.navigation.NavigationManagerHolder;
import de.talnolor.navigation.manager.NavigationManager;
import de.talnolor.navigation.map.NavigateMapScreen;
import de.talnolor.navigation.view.model.HomeNaviagationSegmentViewModel;
import de.talnolor.ui.view.ConnectionView;

/**
 * Shows the current and the next section of the journey that is being navigated.
 * It is updated by calling {@link #onUpdate()}.
 */
public class HomeModuleDashboardView extends HomeModuleView implements View.OnClickListener,
        Dismissable, UpdateListener {

    private AppContextProvider appManager;
    private NavigationManager navigationManager;
    /**
     * Created in setAppManager; registered with the navigation manager only while the view is
     * attached to a window.
     */
    private DashboardNavigationListener navigationListener;

    private ConnectionView connectionView;
    private TextView startText;
    private TextView targetText;
    private View connectionContainer;
    private TextView noNavText;
    private HomeNaviagationSegmentViewModel currentSectionModel;
    private HomeNaviagationSegmentViewModel nextSectionModel;

    public HomeModuleDashboardView(Context context) {
        super(context);
        initView();
    }

    public HomeModuleDashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeModuleDashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        currentSectionModel = new HomeNaviagationSegmentViewModel(getContext());
        nextSectionModel = new HomeNaviagationSegmentViewModel(getContext());
        // Only the second model is flagged as the follow-up section; both are otherwise set up
        // alike.
        nextSectionModel.setShowsFollowUpSection(true);

        // Inflated with attachToRoot false so the view can be bound before setContentView adds it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.haf_view_home_module_dashboard, this, false);

        HafViewHomeModuleDashboardBinding binding = DataBindingUtil.bind(view);
        setContentView(view);

        // The models are attached to the binding once; later changes reach the layout through
        // notifyChange.
        binding.setCurrentSectionModel(currentSectionModel);
        binding.setNextSectionModel(nextSectionModel);

        connectionView = view.findViewById(R.id.home_dashboard_view_connection);

        if (connectionView != null) {
            connectionView.setWalkInfoVisible(false);
            connectionView.setAdditionalInfosVisible(false);
        }

        startText = view.findViewById(R.id.text_start);
        targetText = view.findViewById(R.id.text_target);

        noNavText = view.findViewById(R.id.home_dashboard_text_no_nav);
        connectionContainer = view.findViewById(R.id.home_dashboard_container_connection);

        if (connectionContainer != null) {
            connectionContainer.setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // One DateTime instance is shared, so both sections are computed against the same moment.
        DateTime now = new DateTime();
        currentSectionModel.setCurrentTime(now);
        currentSectionModel.notifyChange();

        nextSectionModel.setCurrentTime(now);
        nextSectionModel.notifyChange();
    }

    public void setAppManager(AppContextProvider appManager) {
        this.appManager = appManager;

        this.navigationManager = NavigationManagerHolder.getInstance(appManager);
        currentSectionModel.setNavigationManager(navigationManager);
        nextSectionModel.setNavigationManager(navigationManager);

        // When navigation is already running, both models are told to redraw now instead of
        // waiting for the next update.
        if (navigationManager.isStarted()) {
            currentSectionModel.notifyChange();
            nextSectionModel.notifyChange();
        }

        navigationListener = new DashboardNavigationListener(this);
    }

    @Override
    public void onUpdate() {
        if (noNavText != null && connectionContainer != null) {
            // navigationManager is assigned only in setAppManager, so onUpdate before that call
            // throws.
            if (navigationManager.isStarted()) {
                Connection journey = navigationManager.getJourney();
                if (connectionView != null) {
                    connectionView.setConnection(null, journey);
                }

                if (startText != null) {
                    startText.setText(journey.getDeparture().getLocation().getName());
                }

                if (targetText != null) {
                    targetText.setText(journey.getArrival().getLocation().getName());
                }

                // Example: sections are [walk, train, walk, bus], train and bus are
                // EditableConnection, and progress is 0. The current index is 1; the next search
                // starts at 2 and finds 3. With progress 3, the next search starts at 4 and
                // returns 4, and bindSection clears the next model.
                int currentSectionIndex = findSectionIndex(navigationManager.getProgress(), journey);
                int nextSectionIndex = findSectionIndex(currentSectionIndex + 1, journey);

                // The current section gets the manager's max progress as its next stop index; the
                // follow-up section always starts at stop 0.
                bindSection(currentSectionModel, journey, currentSectionIndex, navigationManager.getMaxProgress());
                bindSection(nextSectionModel, journey, nextSectionIndex, 0);

                noNavText.setVisibility(GONE);
                connectionContainer.setVisibility(VISIBLE);


            } else {
                noNavText.setVisibility(VISIBLE);
                connectionContainer.setVisibility(GONE);
            }
        }
    }


    /**
     * Returns the first index at or after startIndex whose part is an EditableConnection, or
     * getSectionCount() when there is none.
     */
    private int findSectionIndex(int startIndex, Connection journey) {
        int i = startIndex;
        for (; i < journey.getSectionCount(); i++) {
            if (journey.getSection(i) instanceof EditableConnection) {
                break;
            }
        }
        return i;
    }

    private void bindSection(HomeNaviagationSegmentViewModel model, Connection journey, int sectionIndex, int nextStopIndex) {
        // Catches the getSectionCount() value findSectionIndex returns when nothing matches, as
        // well as negative indexes. An out-of-range or non-editable index clears the model instead
        // of throwing.
        if (sectionIndex >= 0 && sectionIndex < journey.getSectionCount()
                && journey.getSection(sectionIndex) instanceof EditableConnection) {
            model.setSection((EditableConnection) journey.getSection(sectionIndex));
            model.setSectionIndex(sectionIndex);
            model.setNextStopIndex(nextStopIndex);
            return;
        }
        model.setSection(null);
    }


    @Override
    public void init() {
        DateTime now = new DateTime();
        currentSectionModel.setCurrentTime(now);
        nextSectionModel.setCurrentTime(now);
    }

    @Override
    public void onClick(View view) {
        if (appManager != null) {
            // The map screen is shown on top of the current top fragment, which is also passed to
            // its constructor.
            BaseDialogFragment fragment = appManager.getTalnolorApp().getTopFragment(false);
            appManager.getTalnolorApp().showFragment(
                    new NavigateMapScreen(appManager, fragment), fragment, 7);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Needs setAppManager to have run, since navigationManager and navigationListener are null
        // before that. The listener is added through both methods, and onDetachedFromWindow
        // removes both, so the manager keeps no reference after detach.
        navigationManager.addStateListener(navigationListener);
        navigationManager.addListener(navigationListener);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        navigationManager.removeStateListener(navigationListener);
        navigationManager.removeListener(navigationListener);
    }
}
