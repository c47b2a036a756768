package de.talnolor.maps.flyout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.maps.livemap.FlyoutController;
import de.talnolor.search.callback.RequestCallback;

/**
 * Base class of a flyout with header, content and footer views.
 */
public abstract class Flyout
{
    protected Context context;
    private FlyoutController controller;
    protected RequestCallback content;
    /**
     * Values handed back with selected locations; see configure.
     */
    protected int offsetX;
    protected int offsetY;
    protected int offsetZ;

    /**
     * Constructor.
     *
     * @param context the context
     */
    public Flyout(Context context)
    {
        this.context = context;
    }

    /**
     * The lifecycle hooks below are empty by default, so subclasses override only the ones they
     * need.
     */
    public void onShow()
    {
        // do nothing
    }

    public void onHide()
    {
        // do nothing
    }

    public void onDestroy()
    {
        // do nothing
    }

    public void onRelease()
    {
        // do nothing
    }

    public void onVisibilityChanged(boolean visible)
    {
        //	do nothing 	
    }

    /**
     * Assigns the flyout controller of this flyout.
     */
    public final void setController(FlyoutController controller)
    {
        this.controller = controller;
    }

    /**
     * Sets an optional callback that receives selected locations, and the values passed along with them.
     *
     * @param content a optional callback
     * @param offsetX value passed along with a start location
     * @param offsetY value passed along with a destination
     * @param offsetZ an additional value
     */
    public void configure(@Nullable RequestCallback content, int offsetX, int offsetY, int offsetZ)
    {
        // A null callback makes LocationFlyout start a trip search on selection instead.
        this.content = content;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    /**
     * @return the type of the flyout.
     */
    @NonNull
    public abstract TalnolorDataTypes.FlyoutType getType();

    /**
     * @return the header view.
     */
    @NonNull
    public abstract View getHeaderView();

    /**
     * @return a optional content view.
     */
    public abstract View getContentView();

    /**
     * @return an optional fragment shown as content.
     */
    public abstract Fragment getFragment();

    /**
     * @return footer-view
     */
    public abstract View getFooterView();
}
