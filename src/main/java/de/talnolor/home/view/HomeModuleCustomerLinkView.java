/*
 * Home module showing a customer link entry. init inflates the layout and sends clicks on the link
 * view to a CustomerLinkClickListener; setAppManager only stores the manager.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;

public class HomeModuleCustomerLinkView extends HomeModuleView {

    private AppContextProvider appManager;

    public HomeModuleCustomerLinkView(Context context) {
        super(context);
        init();
    }

    public HomeModuleCustomerLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeModuleCustomerLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflateLayout(R.layout.haf_view_home_module_customerlink);
        // Reads contentView right after inflateLayout, so that call must have set contentView or
        // this lookup throws a NullPointerException.
        View view = contentView.findViewById(R.id.home_module_customerlink_view);
        if (view != null) {
            view.setOnClickListener(new CustomerLinkClickListener(this));
        }
    }

    public void setAppManager(AppContextProvider appManager) {
        this.appManager = appManager;
    }

    final void openCustomerLink() {
    }

}
