/*
 * Edit screen for a single item. A map-backed edit model is data-bound to the inflated layout, a
 * preview map screen is placed in the map container, and a ContactHelper handles the screen's
 * commands. Resume and pause are passed on to the model's show and hide, and pausing also hides
 * the keyboard.
 */
package de.talnolor.ui.takemethere.callback;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafScreenTakemethereItemEditBinding;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.favorites.TakeMeThereItem;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.takemethere.viewmodel.MapTakeMeThereItemEditModel;
import de.talnolor.ui.takemethere.viewmodel.TakeMeThereItemEditModel;
import de.talnolor.utils.AppUtils;

public class TakeMeThereRouteScreen extends BaseDialogFragment {
    final TakeMeThereItemEditModel model;
    private View contentView;

    /**
     * The field initializer runs before the constructor body, so the map screen already exists
     * when the model is created with it.
     */
    private final BasicMapScreen mapScreen = new BasicMapScreen("preview", this.talnolorContext, this);


    public TakeMeThereRouteScreen(AppContextProvider contextProvider, BaseDialogFragment parent, TakeMeThereItem item) {
        super(contextProvider);
        this.model = new MapTakeMeThereItemEditModel(contextProvider, item, this.mapScreen, this, parent);

        setItemListener(new ContactHelper(this, contextProvider, parent));
        setTitle(contextProvider.getContext().getString(R.string.haf_takemethere_edit_title));

        // In test mode the dialog cannot be cancelled.
        if (AppUtils.testEnabled) {
            setCancelable(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.haf_screen_takemethere_item_edit, container, false);

            HafScreenTakemethereItemEditBinding binding = HafScreenTakemethereItemEditBinding.bind(contentView);
            binding.setModel(model);
        } else if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // This runs on every view creation, including when the cached view is reused, so the map
        // screen is placed into the container again.
        attachMapFragment();

        return contentView;
    }

    private void attachMapFragment() {
        // Hides the map container and its children from accessibility services; committing with
        // state loss allowed keeps the replace from throwing once state has been saved.
        ViewCompat.setImportantForAccessibility(contentView.findViewById(R.id.fragment_map), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        getChildFragmentManager().beginTransaction().disallowAddToBackStack().replace(R.id.fragment_map, mapScreen).commitAllowingStateLoss();
    }

    @Override
    public boolean allowsBack() {
        return true;
    }

    @Override
    public void markResumed() {
        this.model.onShow();
    }

    @Override
    public void markPaused() {
        model.onHide();

        AppUtils.hideKeyboard(this.talnolorContext.getContext(), contentView);
    }
}
