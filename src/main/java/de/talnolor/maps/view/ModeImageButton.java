package de.talnolor.maps.view;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageButton;

import de.talnolor.android.R;
import de.talnolor.maps.livemap.MapModeSwitcher;
import de.talnolor.maps.overlay2.MapConfig;
import de.talnolor.maps.overlay2.QuickSelectionManager;
import de.talnolor.maps.pojo.MapMode;
import de.talnolor.maps.screen.BasicMapScreen;

/**
 * The ModeImageButton is an image button to select the map mode.
 *
 * @see QuickSelectionManager
 */
public class ModeImageButton extends ImageButton
{
    MapModeSwitcher modeCallback;
    MapConfig modeList;
    QuickSelectionManager modeSelection;

    /**
     * Standard constructor for ModeImageButton.
     *
     * @param context the current context of this view.
     */
    public ModeImageButton(Context context)
    {
        super(context);
        initClickListener();
    }

    /**
     * Constructor for the ModeImageButton that instantiates this view from xml.
     *
     * @param context the current context of this view.
     * @param attrs   the attributes set from the xml file.
     */
    public ModeImageButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initClickListener();
    }

    /**
     * Constructor for the ModeImageButton that instantiates this view from xml.
     *
     * @param context      the current context of this view.
     * @param attrs        the attributes set from the xml file.
     * @param defStyleAttr the attributes set from the xml file.
     */
    public ModeImageButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initClickListener();
    }

    private void initClickListener()
    {
        setOnClickListener(new ModeClickListener(this));
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // bind must run before the view is attached, or the fields read here are null.
        updateVisibility();
    }

    /**
     * This should be called to set the required elements for the mode button.
     */
    public void bind(@NonNull BasicMapScreen screen, @NonNull MapModeSwitcher switcher, MapConfig list, QuickSelectionManager manager)
    {
        // Every call registers another state listener.
        screen.addScreenListener(new ModeImageButtonStateListener(this));

        this.modeCallback = switcher;
        this.modeList = list;
        this.modeSelection = manager;
    }

    private void updateVisibility()
    {
        // With fewer than two modes the button is hidden, but a mode is still applied below.
        if (modeList.getModes().size() < 2)
        {
            setVisibility(GONE);
        }

        if (modeSelection.getMapMode() != null)
        {
            modeCallback.setMapMode(modeSelection.getMapMode());
        } else if (!modeList.getModes().isEmpty())
        {
            // Falls back to the first mode when the mode list is not empty.
            modeCallback.setMapMode(modeList.getModes().get(0));
        }
    }

    private String getModeName(MapMode mode)
    {
        String packageName = getContext().getApplicationInfo().packageName;
        int resource = getContext().getResources().getIdentifier(mode.getNameKey(), "string", packageName);

        if (resource != 0)
        {
            return getContext().getResources().getString(resource);
        } else
        {
            // Shows the raw key when no string resource of that name exists.
            return mode.getNameKey();
        }
    }

    final void showModeDialog()
    {
        String[] names = new String[modeList.getModes().size()];
        for (int i = 0; i < names.length; i++)
        {
            names[i] = getModeName(modeList.getModes().get(i));
        }

        // indexOf gives -1 when the selected mode is not in the list, and the dialog then starts
        // with nothing checked.
        new AlertDialog.Builder(getContext()).setTitle(R.string.haf_map_mode_selector).setSingleChoiceItems(names, modeList.getModes().indexOf(modeSelection.getMapMode()), new ModeDialogClickListener(this)).create().show();
    }
}
