package de.talnolor.home.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.DateTime;
import de.talnolor.utils.AppUtils;

/**
 * Common base class for the home screen module views. This class provides the base view setup with help of a
 * contentView. add ui Elements to a root view and add them either via inflate or by calling {@link #setContentView(View)}.
 */
public abstract class HomeModuleView extends LinearLayout {

    /**
     * content root view to add ui elements. All layout ids are for this element.
     */
    protected View contentView = null;

    /**
     * last update time for handling restrictions of updates.
     */
    protected DateTime lastUpdate;

    public HomeModuleView(Context context) {
        super(context);
        init();
    }

    public HomeModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Runs in the constructor, before subclass fields are set, so overrides of
        // getBackgroundResource must not depend on instance state.
        setBackgroundResource(getBackgroundResource());
    }


    /**
     * Gets the background drawable resource of this module.
     */
    protected int getBackgroundResource() {
        return R.drawable.haf_background_card_home;
    }

    /**
     * Inflate the layout in resource with id and add it to this view.
     * The resulting View is then also assigned as contentView for subsequent changes on the content.
     *
     * @param resId the resource id
     */
    protected void inflateLayout(@LayoutRes int resId) {
        // With attachToRoot true, inflate returns the root, so contentView is this view and
        // lookups search the whole module.
        contentView = LayoutInflater.from(getContext()).inflate(resId, this, true);
    }

    /**
     * Sets the content view for this view. The view is added to this view.
     * For subsequent changes on the content of this view, the given view is assigned
     * to the internal contentView-variable, so that relative id's within this view still work.
     *
     * @param view the view
     */
    protected void setContentView(View view) {
        contentView = view;
        addView(contentView);
    }

    /**
     * Shows the progress on the main thread.
     */
    protected void loadData() {
        AppUtils.runOnMainThread(new ProgressShowRunnable(this));
    }


    /**
     * Hides the progress on the main thread.
     */
    protected void loadDataInBackground() {
        AppUtils.runOnMainThread(new ProgressHideRunnable(this));

    }

    /**
     * Set module-caption resource
     */
    public void setCaption(CharSequence caption) {
        TextView titleView = findViewById(R.id.home_module_caption_text);

        // A missing caption view or a null caption leaves the text unchanged.
        if (titleView != null && caption != null)
            titleView.setText(caption);
    }

    /**
     * resume the view on load or restore.
     */
    public void onResume() {

    }

    /**
     * pause the view.
     */
    public void onPause() {

    }


    /**
     * calculate if an update is necessary  to calculate and decide
     * on long running updates.
     *
     * @param refreshSeconds the refresh seconds
     * @return true, if successful
     */
    protected boolean isRefreshDue(long refreshSeconds) {
        // Elapsed time is truncated to whole seconds: 59.9 s counts as 59, so it is not due for
        // 60. Without any earlier update it is always due, and if the clock went back it is not
        // due.
        return lastUpdate == null || (new DateTime().toLocalMillis() - lastUpdate.toLocalMillis()) / 1000L >= refreshSeconds;
    }

}
