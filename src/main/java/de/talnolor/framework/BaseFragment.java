package de.talnolor.framework;

import android.view.View;

import de.talnolor.app.AppContextProvider;

/**
 * A fragment that never provides a content view via {@link #getContentView()}.
 */
public abstract class BaseFragment extends BaseDialogFragment {

    public BaseFragment(AppContextProvider talnolorContext) {
        super(talnolorContext);
    }

    /**
     * Final and always null, so subclasses cannot supply a content view this way.
     */
    @Override
    public final View getContentView() {
        return null;
    }
}
