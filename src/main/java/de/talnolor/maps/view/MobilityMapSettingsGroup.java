package de.talnolor.maps.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.maps.network.QuickSelectionAdapter;
import de.talnolor.maps.overlay2.QuickSelectionManager;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.ui.view.CustomListView;

/**
 * The MobilityMapSettingsGroup is a view for a group of the mobility map quick selection settings.
 *
 * @see QuickSelectionGroup
 */
public class MobilityMapSettingsGroup extends LinearLayout
{
    private TextView titleView;
    private CustomListView entriesList;

    /**
     * Standard constructor for MobilityMapSettingsGroup.
     *
     * @param context the current context of this view.
     */
    public MobilityMapSettingsGroup(Context context)
    {
        super(context);
        initViews();
    }

    /**
     * Constructor for the MobilityMapSettingsGroup that instantiates this view from xml.
     *
     * @param context the current context of this view.
     * @param attrs   the attributes set from the xml file.
     */
    public MobilityMapSettingsGroup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    /**
     * Constructor for the MobilityMapSettingsGroup that instantiates this view from xml.
     *
     * @param context      the current context of this view.
     * @param attrs        the attributes set from the xml file.
     * @param defStyleAttr the attributes set from the xml file.
     */
    public MobilityMapSettingsGroup(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews()
    {
        setOrientation(VERTICAL);

        // inflate the group layout
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_mobilitymap_settings_group, this);

        // initialize views
        titleView = (TextView) findViewById(R.id.text_mobilitymap_settings_group_title);
        entriesList = (CustomListView) findViewById(R.id.list_mobilitymap_settings_entries);
    }

    /**
     * Binds the given quick selection group to this view.
     *
     * @return the zoom warning state of the entries adapter, false if there is no entries list
     */
    public boolean bindGroup(@NonNull QuickSelectionGroup group, @NonNull QuickSelectionManager manager)
    {
        String packageName = getContext().getApplicationInfo().packageName;
        Resources res = getContext().getResources();

        if (titleView != null)
        {
            // A missing name key, or a key without a string resource of that name, hides the
            // title.
            int resource = 0;

            if (group.getNameKey() != null)
            {
                resource = res.getIdentifier(group.getNameKey(), "string", packageName);
            }

            if (resource != 0)
            {
                titleView.setText(resource);
            } else
            {
                titleView.setVisibility(View.GONE);
            }
        }

        // Either view may be null if the inflated layout lacks its id.
        if (entriesList != null)
        {
            entriesList.setExpanded(true);
            // The context must implement AppContextProvider, otherwise the cast throws
            // ClassCastException.
            QuickSelectionAdapter adapter = new QuickSelectionAdapter(
                    (AppContextProvider) getContext(),
                    group.getQuickSelectionItem(),
                    manager
            );

            entriesList.setAdapter(adapter);
            // Returns the adapter's zoom warning state. Returns false when the list is missing.
            return adapter.isZoomWarning();
        }

        return false;
    }
}
