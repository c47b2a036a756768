/*
 * Supplies the more-info list. getLayoutRes names the layout, and setItems builds four
 * MoreInfoItem entries and hands them to a vertical RecyclerView with a MoreInfoRecViewAdapter.
 * The first entry is not a web item and opens ContactInformationFragment in the main container
 * with back stack on tap; the other three are flagged as web items and carry only a title and a
 * URL, with no listener of their own.
 */
package co.tallato.torontotransitcommision.View;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import co.tallato.Helpers.CustomLinearLayoutManager;
import co.tallato.MVP.Presenter.more_info.MoreInfoItem;
import co.tallato.MVP.View.more_info.MoreInfoViewImpl;
import co.tallato.MVP.View.more_info.rec_view.MoreInfoRecViewAdapter;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.R;

import java.util.ArrayList;

/**
 * Custom {@link MoreInfoViewImpl} implementation for Toronto.
 */
public class MoreInfoScreen extends MoreInfoViewImpl {

    @Bind(R.id.moreInfoRecView)
    RecyclerView moreInfoRecView;

    /**
     * The base class uses this layout, which must contain moreInfoRecView for the binder to
     * succeed.
     */
    @Override
    protected int getLayoutRes() {
        return R.layout.more_info;
    }

    @Override
    public void setItems() {
        // super runs first; setAdapter below then sets this list's adapter on the RecyclerView in
        // place of any adapter set before.
        super.setItems();

        ArrayList<MoreInfoItem> moreInfoItems = new ArrayList<>();

        // The only native entry: it has no URL and navigates in code through its own listener.
        moreInfoItems.add(new MoreInfoItem.Builder()
                .setTitle("Contact Information")
                .setIsWebItem(false)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainActivity.switchFragmentsWithBackStack(R.id.container,
                                new ContactInformationFragment(), true);
                    }
                })
                .build());
        // Web entries set the web flag and a URL instead of a click listener.
        moreInfoItems.add(new MoreInfoItem.Builder()
                .setTitle("Compliments, Complaint and Suggestions")
                .setIsWebItem(true)
                .setUrl("https://www.transit.example/Customer_Service/Compliments_Complaints_Suggestions/index.jsp")
                .build());
        moreInfoItems.add(new MoreInfoItem.Builder()
                .setTitle("FAQ")
                .setIsWebItem(true)
                .setUrl("http://www.transit.example/Fares_and_passes/Fare_information/connect/faq.jsp")
                .build());
        moreInfoItems.add(new MoreInfoItem.Builder()
                .setTitle("Fares & Passes")
                .setIsWebItem(true)
                .setUrl("http://transit.example/Fares_and_passes/index.jsp")
                .build());

        // Hands the four entries to the RecyclerView only once they are all built.
        initRecyclerView(moreInfoItems);
    }

    /**
     * Builds a new layout manager and adapter on every call, so each setItems call installs a
     * fresh list rather than appending to the old one.
     */
    private void initRecyclerView(ArrayList<MoreInfoItem> moreInfoItems) {
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        MoreInfoRecViewAdapter adapter = new MoreInfoRecViewAdapter(moreInfoItems);

        moreInfoRecView.setLayoutManager(layoutManager);
        moreInfoRecView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Title and main-screen flag are re-applied on every resume because other screens change
        // the shared toolbar.
        MainActivity.toolbar.setTitle(R.string.more_info);
        MainActivity.setIsOnOneOfTheMainScreens(true);
    }
}
