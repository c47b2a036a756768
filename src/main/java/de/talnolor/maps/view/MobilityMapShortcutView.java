/*
 * Builds a horizontal row of toggle buttons, one for each quick selection group that the manager's
 * mobility map config flags as a shortcut. setManager must be called to fill the row. Each button
 * carries its group as tag and gets a ShortcutToggleListener. While the view is attached and the
 * manager is enabled, one ShortcutCheckedUpdater is registered with the manager's mode manager,
 * and it is removed again on detach. The row hides itself when the manager is disabled or no group
 * is a shortcut.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.talnolor.android.R;
import de.talnolor.maps.livemap.MapLayerManager;
import de.talnolor.maps.pojo.QuickSelectionGroup;
import de.talnolor.ui.view.AlphaToggleButton;
import de.talnolor.ui.view.ComplexToggleButton;
import de.talnolor.utils.AppUtils;

/**
 * The MobilityMapShortcutView provides mobility layer button shortcuts.
 */
public class MobilityMapShortcutView extends LinearLayout
{
    /**
     * One instance is created in initViews, so the same object that attach adds is the one detach
     * removes.
     */
    private ShortcutCheckedUpdater stateListener;

    /**
     * Null until setManager runs; while null, attach and detach skip listener registration.
     */
    MapLayerManager manager;

    boolean attached = false;

    /**
     * Standard constructor for MobilityMapShortcutView.
     *
     * @param context the current context of this view.
     */
    public MobilityMapShortcutView(Context context)
    {
        super(context);
        initViews();
    }

    /**
     * Constructor for the MobilityMapShortcutView that instantiates this view from xml.
     *
     * @param context the current context of this view.
     * @param attrs   the attributes set from the xml file.
     */
    public MobilityMapShortcutView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    /**
     * Constructor for the MobilityMapShortcutView that instantiates this view from xml.
     *
     * @param context      the current context of this view.
     * @param attrs        the attributes set from the xml file.
     * @param defStyleAttr the attributes set from the xml file.
     */
    public MobilityMapShortcutView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews()
    {
        stateListener = new ShortcutCheckedUpdater(this);

        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.haf_mapoverlay_background);

        // setElevation exists only from API 21, hence the version check.
        if (AppUtils.getSdkVersion() >= 21)
        {
            setElevation(getContext().getResources().getDimension(R.dimen.haf_material_elevation_default));
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Registration needs an enabled manager at attach time. If setManager is first called
        // while already attached, no listener is added until the next attach.
        if (manager != null && manager.isEnabled())
        {
            manager.getModeManager().addListener(stateListener);
            // Runs the listener once right away with a null layer, without waiting for a change
            // from the mode manager.
            stateListener.onLayerChanged(null);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Checks the same condition as onAttachedToWindow before removing the shared listener.
        if (manager != null && manager.isEnabled())
        {
            manager.getModeManager().removeListener(stateListener);
        }
    }

    public void setManager(@NonNull MapLayerManager manager)
    {
        this.manager = manager;

        // Buttons are built only for an enabled manager. A further call appends buttons and does
        // not remove those added earlier.
        if (manager.isEnabled())
        {
            LayoutInflater inflater = LayoutInflater.from(getContext());

            for (QuickSelectionGroup group : manager.getMapConfig().getMobilityMap().getQuickSelectionGroup())
            {
                // The shortcut flag is a nullable Boolean, so null counts as false and only an
                // explicit true adds a button.
                if (group.getShortcut() != null && group.getShortcut())
                {
                    // Inflated with attachToRoot false so the layout params are generated for this
                    // row; the button is added explicitly with addView below.
                    AlphaToggleButton button = (AlphaToggleButton) inflater.inflate(
                            R.layout.haf_view_mobilitymap_shortcut_button,
                            this, false
                    );

                    // The group is stored as tag so code that only holds the button can recover
                    // it.
                    button.setTag(group);
                    button.setOnCheckedChangeListener(new ShortcutToggleListener(this));

                    setButtonLabel(button, group.getNameKey());
                    setButtonImage(button, group.getImageKey());
                    setButtonDescription(button, group.getTalkbackKey());

                    // Same null-as-false rule as the shortcut flag.
                    if (group.getEnabled() != null && group.getEnabled())
                    {
                        button.setChecked(true);
                    }

                    addView(button);
                }
            }
        }

        // Hidden, for example, when every group has its shortcut flag false or null. Nothing here
        // sets the row visible again.
        if (!manager.isEnabled() || getChildCount() == 0)
        {
            setVisibility(GONE);
        }
    }

    /**
     * Looks up nameKey as a string resource name in the app's package. getIdentifier returns 0
     * when nothing matches, and the label is then cleared.
     */
    private void setButtonLabel(@NonNull AlphaToggleButton button, String nameKey)
    {
        int resource = 0;

        if (nameKey != null)
        {
            String packageName = getContext().getApplicationInfo().packageName;
            resource = getContext().getResources().getIdentifier(nameKey, "string", packageName);
        }

        if (resource != 0)
        {
            button.setText(resource);
        } else
        {
            button.setText(null);
        }
    }

    /**
     * Looks up imageKey as a drawable name. If it does not resolve, the button keeps whatever
     * image the inflated layout gave it.
     */
    private void setButtonImage(@NonNull AlphaToggleButton button, String imageKey)
    {
        int resource = 0;

        if (imageKey != null)
        {
            String packageName = getContext().getApplicationInfo().packageName;
            resource = getContext().getResources().getIdentifier(imageKey, "drawable", packageName);
        }

        if (resource != 0)
        {
            button.setImageResource(resource);
        }
    }

    /**
     * Resolves the key the same way as setButtonLabel but sets the text as content description for
     * accessibility. The description is cleared when the key does not resolve.
     */
    private void setButtonDescription(@NonNull ComplexToggleButton button, String nameKey)
    {
        int resource = 0;

        if (nameKey != null)
        {
            String packageName = getContext().getApplicationInfo().packageName;
            resource = getContext().getResources().getIdentifier(nameKey, "string", packageName);
        }

        if (resource != 0)
        {
            button.setContentDescription(getContext().getResources().getString(resource));
        } else
        {
            button.setContentDescription(null);
        }
    }
}
