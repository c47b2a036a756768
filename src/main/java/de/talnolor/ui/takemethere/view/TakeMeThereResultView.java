/*
 * Shows the state of one take-me-there result and also acts as the TakeMeThereListener for its
 * loading. The child views are looked up once after inflation and left package-private so
 * ResultViewRefresher can bind them. Each refresh is posted to the view's message queue rather
 * than run inline. A finished load stores the helper and refreshes, while a started load posts a
 * ResultViewUpdater.
 */
package de.talnolor.ui.takemethere.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.favorites.TakeMeThereHelper;
import de.talnolor.data.favorites.TakeMeThereListener;
import de.talnolor.ui.view.CircledCountdownView;

/**
 * View that displays the current status of a TakeMeThere connection.
 */
public class TakeMeThereResultView extends RelativeLayout implements TakeMeThereListener {

    TakeMeThereHelper result;
    TextView nameView;
    TextView countdownView;
    ImageView iconView;
    CircledCountdownView countdownCircle;
    TextView durationView;
    ProgressBar progressBar;

    public TakeMeThereResultView(Context context) {
        super(context);
        initViews();
    }

    public TakeMeThereResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TakeMeThereResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    protected void initViews() {
        // attachToRoot is true, so the layout's views become children of this view; the lookups
        // below depend on that.
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_takeme_result, this, true); // inflate into this view
        nameView = (TextView) findViewById(R.id.text_takemethere_name);
        countdownView = (TextView) findViewById(R.id.text_takemethere_result_countdown);
        iconView = (ImageView) findViewById(R.id.image_takemethere_icon);
        countdownCircle = (CircledCountdownView) findViewById(R.id.icon_takemethere_result_countdown);
        durationView = (TextView) findViewById(R.id.text_takemethere_result_duration);
        progressBar = (ProgressBar) findViewById(R.id.takemethere_result_progress);
    }

    public void setData(TakeMeThereHelper helper) {
        // The helper is kept for later refresh calls and for getResult.
        this.result = helper;
        refresh();
    }

    public TakeMeThereHelper getResult() {
        return result;
    }

    /**
     * Re-binds the view to the result.
     * Updates the format, to reflect current time etc.
     */
    public void refresh() {
        // View.post runs the binding on the UI thread after pending work, so this may be called
        // from any thread. Each call queues one more binding pass.
        post(new ResultViewRefresher(this));
    }

    @Override
    public void onLoadStarted(TakeMeThereHelper helper) {
        post(new ResultViewUpdater(this));
    }

    @Override
    public void onLoadFinished(TakeMeThereHelper helper) {
        // The helper reported by the finished load becomes the bound result.
        setData(helper);
    }

}
