/*
 * Builds a slide-up panel from an inflated layout whose header, content and footer slots start as
 * ViewStub placeholders. Callers fill the slots with setHeaderView, setContentView or
 * setContentFragment, and setFooterView. Each view setter puts the given view at the stub's child
 * index, with the stub's layout parameters. The header's measured height becomes the collapsed
 * panel height, and the header becomes the drag handle. getState and collapse translate between
 * the panel library's states and FlyoutState.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.talnolor.android.R;
import de.talnolor.maps.livemap.FlyoutState;
import de.talnolor.utils.AppUtils;

public class BasicFlyout extends RelativeLayout {

    private SlidingUpPanelLayout slider;
    private View animationBase;
    /**
     * Kept so initViews can reattach it to the blank area after removeAllViews re-inflates the
     * layout. It is null until setOnTouchListener runs, so the first inflation attaches no
     * listener.
     */
    private OnTouchListener touchListener;

    /**
     * Set through setOnFlyoutStateChangedListener and null until then.
     */
    OnFlyoutStateChangedListener flyoutListener;

    public BasicFlyout(Context context) {
        super(context);

        initViews();
    }

    public BasicFlyout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public BasicFlyout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.haf_view_flyout, this);
        slider = (SlidingUpPanelLayout) findViewById(R.id.view_flyout_slider);
        slider.setPanelSlideListener(new FlyoutPanelListener(this));
        findViewById(R.id.view_flyout_blank).setOnTouchListener(touchListener);
        animationBase = findViewById(R.id.view_flyout_animationbase);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Re-inflates the layout so the slider, the stubs and the blank area exist again as
        // children for the setters to fill.
        initViews();
    }

    public final void setHeaderView(View view) {
        if (view == null) {
            return;
        }

        // get screen size
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point screenSize = new Point();
        // Display.getSize exists only from API level 13, so older versions fall back to the
        // deprecated width and height getters.
        if (AppUtils.getSdkVersion() < 13) {
            screenSize = new Point(display.getWidth(), display.getHeight()); // deprecated
        } else {
            display.getSize(screenSize);
        }

        // AT_MOST lets the header take its natural size, capped by the screen. For example, a
        // header wanting 160 px on a 1920 px tall screen measures 160, and that becomes the
        // collapsed panel height.
        view.measure(MeasureSpec.makeMeasureSpec(screenSize.x, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(screenSize.y, MeasureSpec.AT_MOST));

        slider.setPanelHeight(view.getMeasuredHeight());
        slider.setDragView(view);

        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.haf_bg_neutral));
        // The stub must still be in the hierarchy. The view takes the stub's position and layout
        // parameters, so the layout file decides where the header sits.
        ViewStub stub = (ViewStub) findViewById(R.id.stub_flyout_dragview);
        ViewGroup parent = (ViewGroup) stub.getParent();
        int index = parent.indexOfChild(stub);
        parent.removeView(stub);
        parent.addView(view, index, stub.getLayoutParams());
    }

    public final void setContentView(View view) {
        if (view == null) {
            return;
        }

        // Content shows either the scrolling view or the fragment container, never both. The
        // divider is shown in either case.
        findViewById(R.id.fragment_flyout_content).setVisibility(View.GONE);
        findViewById(R.id.scroller_flyout_content).setVisibility(View.VISIBLE);
        findViewById(R.id.view_flyout_divider).setVisibility(View.VISIBLE);

        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.haf_bg_neutral));
        ViewStub stub = (ViewStub) findViewById(R.id.stub_flyout_content);
        ViewGroup parent = (ViewGroup) stub.getParent();
        int index = parent.indexOfChild(stub);
        parent.removeView(stub);
        parent.addView(view, index, stub.getLayoutParams());
    }

    public final void setContentFragment(Fragment fragment,
            @NonNull FragmentManager fragmentManager) {
        if (fragment == null) {
            return;
        }

        findViewById(R.id.fragment_flyout_content).setVisibility(View.VISIBLE);
        findViewById(R.id.scroller_flyout_content).setVisibility(View.GONE);
        findViewById(R.id.view_flyout_divider).setVisibility(View.VISIBLE);

        // Replaces whatever fragment the container holds. commit is asynchronous, so the fragment
        // is not yet attached when this returns.
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_flyout_content, fragment).commit();

    }

    public final void setFooterView(View view) {
        if (view == null) {
            return;
        }

        // Giving the footer the stub's id keeps the lookup in getTotalHeight working after the
        // stub is gone.
        view.setId(R.id.stub_flyout_footer);
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.haf_bg_neutral));
        ViewStub stub = (ViewStub) findViewById(R.id.stub_flyout_footer);
        ViewGroup parent = (ViewGroup) stub.getParent();
        int index = parent.indexOfChild(stub);
        parent.removeView(stub);
        parent.addView(view, index, stub.getLayoutParams());
    }

    public FlyoutState getState() {
        // EXPANDED maps to EXPANDED, COLLAPSED (only the header showing) maps to OPENED, and any
        // other panel state maps to CLOSED.
        return (slider.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) ?
                FlyoutState.EXPANDED :
                (slider.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED ?
                        FlyoutState.OPENED : FlyoutState.CLOSED);
    }

    @Override
    public void setOnTouchListener(OnTouchListener touchListener) {
        // The listener goes to the blank area, not to the flyout itself.
        findViewById(R.id.view_flyout_blank).setOnTouchListener(touchListener);
        this.touchListener = touchListener;
    }

    public void setOnFlyoutStateChangedListener(OnFlyoutStateChangedListener listener) {
        this.flyoutListener = listener;
    }

    public void collapse() {
        // Only an expanded panel is collapsed; other states are left as they are.
        if(slider.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slider.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    public int getTotalHeight() {
        // Both heights are zero before layout. The footer lookup finds either the stub or the view
        // given to setFooterView.
        return animationBase.getHeight() + findViewById(R.id.stub_flyout_footer).getHeight();
    }
}
