/*
 * Dialog screen for editing initials. An initials edit model is data-bound to the inflated layout,
 * and the keyboard is shown on resume and hidden on pause. An InitialsHelper reports the model's
 * initials to the name listener when the framework signals ready.
 */
package de.talnolor.ui.takemethere.callback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.android.databinding.HafScreenTakemethereInitialsEditBinding;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.takemethere.viewmodel.TakeMeThereInitialsEditModel;
import de.talnolor.utils.AppUtils;

public class TakeMeThereSearchScreen extends BaseDialogFragment {
    final TakeMeThereInitialsEditModel model;
    NameListener nameListener;
    private View contentView;


    public TakeMeThereSearchScreen(AppContextProvider contextProvider, BaseDialogFragment parent, String initials) {
        super(contextProvider);

        this.model = new TakeMeThereInitialsEditModel(this.getContext(), initials);
        setItemListener(new InitialsHelper(this, contextProvider, this, parent));
        setTitle(contextProvider.getContext().getString(R.string.haf_takemethere_image_option_initials));
    }

    /**
     * Set this before the helper's onReady call, or the initials are not reported.
     */
    public void setNameListener(NameListener listener) {
        nameListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated and bound once; later calls only detach the cached view from its
        // old parent so it can be attached again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.haf_screen_takemethere_initials_edit, container, false);

            HafScreenTakemethereInitialsEditBinding binding = HafScreenTakemethereInitialsEditBinding.bind(contentView);
            binding.setModel(model);
        } else if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }

        return contentView;
    }

    @Override
    public void markResumed() {
        AppUtils.showKeyboard(getContext(), contentView);
    }

    @Override
    public void markPaused() {
        AppUtils.hideKeyboard(getContext(), contentView);
    }

    @Override
    public boolean allowsBack() {
        return true;
    }
}
