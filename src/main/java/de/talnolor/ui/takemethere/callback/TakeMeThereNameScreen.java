/*
 * Dialog screen that shows a four-column grid of pickable icons. A pick goes through the adapter's
 * click listener, which returns to the parent screen and reports the icon id to the registered
 * text listener. The current address is passed on to the adapter so the item being edited keeps
 * its own icon in the list.
 */
package de.talnolor.ui.takemethere.callback;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.utils.BaseFrameworkHelper;

public class TakeMeThereNameScreen extends BaseDialogFragment {
    final String currentAddress;
    final BaseDialogFragment parentScreen;
    TextListener textListener;
    private RecyclerView recyclerView;


    public TakeMeThereNameScreen(AppContextProvider contextProvider, BaseDialogFragment parent, String currentAddress) {
        super(contextProvider);

        this.parentScreen = parent;
        this.currentAddress = currentAddress;

        BaseFrameworkHelper helper = new BaseFrameworkHelper(contextProvider, this, parent);
        setItemListener(helper);
        setTitle(contextProvider.getContext().getString(R.string.haf_takemethere_image_option_icon));
    }

    public void setTextListener(TextListener listener) {
        textListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The grid is built only once and kept across view creations; later calls detach it from
        // its old parent so it can be returned and attached again.
        if (recyclerView == null) {
            this.recyclerView = (RecyclerView) inflater
                    .inflate(R.layout.haf_screen_takemethere_icon_selection, container, false);
            recyclerView.setAdapter(new IconPickerAdapter(this));
            recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 4));
        } else if (recyclerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) recyclerView.getParent()).removeView(recyclerView);
        }

        return recyclerView;
    }

    @Override
    public boolean allowsBack() {
        return true;
    }
}
