package de.talnolor.framework;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import de.talnolor.android.R;

class ScrollViewAdder implements Runnable {

    final PageSetFragment page;

    ScrollViewAdder(PageSetFragment pageSetFragment) {
        this.page = pageSetFragment;
    }

    @Override
    public void run() {
        // Each run inflates a new pageContainer, wraps it in a full-size ScrollView and appends it
        // to rootLayout. Running it twice adds a second ScrollView.
        ScrollView scrollView = new ScrollView(this.page.talnolorContext.getActivity());
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.page.pageContainer = (LinearLayout) this.page.talnolorContext.getActivity().getLayoutInflater().inflate(R.layout.haf_content_view, null);
        scrollView.addView(this.page.pageContainer);
        this.page.rootLayout.addView(scrollView);
    }
}
