/*
 * Builds the views for one section of a connection: a ProductLineView header for the section and,
 * below it, one StopLineView for each intermediate stop. The constructor picks the section by
 * index, builds the header, and then builds the stop views once; later calls only refresh the
 * header's section data. When a PerlTimeline is given, the perl views of the header and of each
 * stop are registered with it, and preferred routes recolour all of them.
 */
package de.talnolor.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.messages.MessageMapping;
import de.talnolor.data.Connection;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.Stop2;
import de.talnolor.ui.view.ChildViewProvider;
import de.talnolor.ui.view.ExpandableView;
import de.talnolor.ui.view.ProductLineView;
import de.talnolor.ui.view.StopLineView;
import de.talnolor.utils.PerlRecolorer;
import de.talnolor.utils.PerlTimeline;
import de.talnolor.utils.ProductStyle;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * View representation of a connection section
 */
public class ConnectionSectionView implements ChildViewProvider {

    protected Context context;
    protected AppContextProvider talnolorApp;
    protected Connection connection;
    /**
     * Optional; when it is null, no perl view is registered.
     */
    protected PerlTimeline lineListener;
    /**
     * Built once by loadStops and handed out as the bottom views.
     */
    protected List<View> views;
    protected int index;
    protected SectionDetail section;
    /**
     * Returned by the timeline when the header is registered; stays null when there is no
     * timeline.
     */
    protected PerlRecolorer lineHelper;
    private ProductLineView productLineView;

    @Override
    public ViewGroup getContainer(ViewGroup parent) {
        return getExpandableView(parent);
    }

    public ConnectionSectionView(AppContextProvider app, Connection connection, int index,
                                 PerlTimeline lineListener) {
        this.talnolorApp = app;
        this.context = app.getContext();
        this.connection = connection;
        this.index = index;
        // The section must be set before initLine runs, because updateSection reads it.
        this.section = connection.getSection(index);
        this.lineListener = lineListener;

        initLine();
        loadStops();
    }

    private void initLine() {
        productLineView = new ProductLineView(context);
        ViewUtils.setSelectableBackground(productLineView);
        productLineView.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));
        productLineView.setShowBottomDivider(context.getResources().getBoolean(R.bool.haf_dividers_enabled));
        updateSection();
        // The header is marked bad only if this section is the connection's problem section and
        // the problem is TOOLATE.
        if (connection.getProblemSectionIndex() == index && connection.getProblemState() == TalnolorDataTypes.ProblemState.TOOLATE) {
            productLineView.setIsBadElement(true);
        }
        productLineView.setTag(section);

        if (lineListener != null) {
            lineHelper = lineListener.addItem(productLineView.getPerlView());
        }

        if (section.isPreferredRoute()) {
            productLineView.getPerlView().setPerlColorNormal(ContextCompat.getColor(context, R.color.haf_perl_known_routes));
        }
    }

    public ExpandableView getExpandableView(ViewGroup parent) {
        // Rebinds the section on every call, so changes in the section or connection show up when
        // the container is requested again.
        updateSection();
        return productLineView;
    }

    private void updateSection() {
        productLineView.setSection(talnolorApp, section, connection);
    }

    @Override
    public List<View> getTopViews(ViewGroup parent) {
        // No views go above the header; a new empty list is returned each time.
        return new ArrayList<View>();
    }

    @Override
    public List<View> getBottomViews(ViewGroup parent) {
        return views;
    }

    protected void loadStops() {
        // Built once: a second call keeps the existing views.
        if (views == null) {
            views = new ArrayList<View>();

            // Only an EditableConnection section yields stop views; other sections give an empty
            // list.
            if (section instanceof EditableConnection) {
                EditableConnection uSection = (EditableConnection) section;

                int sCount = uSection.getStopCount();
                // Only intermediate stops get views; for example, 5 stops give views for indexes 1
                // to 3, and 2 or fewer stops give none.
                for (int j = 1; j < (sCount - 1); j++) {
                    Stop2 stop = uSection.getStop(j);

                    //Don't add non mentionable stop
                    if (AppConfig.getInstance().hidesStopsWithNoTimes() && stop.getScheduledDepartureTime() <= 0 && stop.getScheduledArrivalTime() <= 0) {
                        continue;
                    }

                    StopLineView view = new StopLineView(context);
                    view.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.haf_min_conn_line_height));
                    view.setShowBottomDivider(context.getResources().getBoolean(R.bool.haf_dividers_enabled));
                    ViewUtils.setSelectableBackground(view);

                    // adapterLocInfo stays null unless stop messages are enabled; when they are,
                    // both adapters read the two connection-detail containers, and otherwise times
                    // come from a RealtimeTextAdapter.
                    DataAdapter<Stop2> adapterTime = null;
                    StopDetailsAdapter<Stop2> adapterLocInfo = null;

                    // add messages when required
                    if (AppConfig.getInstance().isStopMessagesEnabled()) {

                        MessageMapping mm = MessageMapping.getInstance(context);
                        adapterTime = new StopDetailsAdapter<Stop2>(context,
                                mm.getContainer("ConnectionDetailsLocation"), stop, false);
                        adapterLocInfo = new StopDetailsAdapter<Stop2>(context,
                                mm.getContainer("ConnectionDetailsLocationInfo"), stop, false);
                    } else {
                        adapterTime = new RealtimeTextAdapter<Stop2>(context, stop);
                    }

                    // Get the view color
                    int color = new ProductStyle(context, this.section).getColor();
                    // When the primary colour is -1, the secondary colour is used instead.
                    if (color == -1) {
                        color = new ProductStyle(talnolorApp.getContext(), this.section).getSecondaryColor();
                    }

                    // The sixth argument is true only when the section's problem state is CANCEL.
                    view.setStop(stop, color, true, true, true,
                            uSection.getProblemState() == TalnolorDataTypes.ProblemState.CANCEL,
                            adapterTime, adapterLocInfo);
                    view.setFamiliarity(section.isPreferredRoute());

                    if (section.isPreferredRoute()) {
                        view.getPerlView().setPerlColorNormal(ContextCompat.getColor(context, R.color.haf_perl_known_routes));
                    }

                    // Stop views are tagged with the stop's location, while the header is tagged
                    // with the section itself.
                    view.setTag(stop.getLocation());
                    views.add(view);

                    // Unlike the header, the value returned when a stop is registered is not kept.
                    if (lineListener != null) {
                        lineListener.addItem(view.getPerlView(), stop);
                    }
                }
            }
        }
    }

    public final ProductLineView getProductLine() {
        return productLineView;
    }
}
