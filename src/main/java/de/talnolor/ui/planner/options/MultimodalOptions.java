/*
 * Builds the overview page of the multimodal options. It inflates the base layout and creates one
 * OptionButton per travel mode; each button shows a summary of the request and opens that mode's
 * detail screen. The via and anti-via buttons are added only when their config values are
 * positive, and otherwise their views are hidden. updateViews refreshes every button summary after
 * the inherited refresh, so summaries track request changes.
 */
package de.talnolor.ui.planner.options;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.view.ComplexButton;

import java.util.ArrayList;
import java.util.List;

public class MultimodalOptions extends ConnectionOptions {

    /**
     * Starts empty so updateViews before createView simply skips the summaries.
     */
    private List<OptionButton> buttons = new ArrayList<>();

    public MultimodalOptions(AppContextProvider app, BaseDialogFragment framework, JourneyRequest request) {
        super(app, framework, request);
    }

    @Override
    public void updateViews() {
        // Runs the inherited refresh first, then recomputes each button's summary from the current
        // request.
        super.updateViews();
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).updateSummary();
        }
    }

    @Override
    public ViewGroup createView(ViewGroup parent) {
        ViewGroup view = super.createView(parent);
        // Replaced on each view creation so buttons bound to an old view are dropped.
        buttons = new ArrayList<>();
        // The via button is kept only when the platform id is above zero.
        if(AppConfig.getInstance().getPlatformId() > 0) {
            buttons.add(new OptionButton(this, view, R.id.button_via_options, OptionMode.VIA));
        } else {
            ComplexButton simple = (ComplexButton) view.findViewById(R.id.button_via_options);
            // Looked-up views may be missing in a layout variant, hence the null check before
            // hiding.
            if(simple != null)  simple.setVisibility(View.GONE);
        }
        // The anti-via button depends on the display density value being above zero.
        if(AppConfig.getInstance().getDisplayDensity() > 0) {
            buttons.add(new OptionButton(this, view, R.id.button_antivia_options, OptionMode.ANTI_VIA));
        } else {
            ComplexButton simple = (ComplexButton) view.findViewById(R.id.button_antivia_options);
            if(simple != null)  simple.setVisibility(View.GONE);
        }
        // These four mode buttons are always created; OptionButton itself tolerates a missing
        // view.
        buttons.add(new OptionButton(this, view, R.id.button_public_transport_options, OptionMode.PUBLIC_TRANSPORT));
        buttons.add(new OptionButton(this, view, R.id.button_walk_options, OptionMode.WALK));
        buttons.add(new OptionButton(this, view, R.id.button_bike_options, OptionMode.BIKE));
        buttons.add(new OptionButton(this, view, R.id.button_car_options, OptionMode.CAR));
        return view;
    }

    @Override
    protected boolean isOptionsAvailable() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.haf_options_connection_multimodal;
    }

    @Override
    public void applyProfile() {
        // Applying a profile here just restores the defaults.
        resetToDefault();
    }
}
