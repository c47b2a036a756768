/*
 * RecyclerView adapter for the more-info list. It inflates one more_info_item row per entry and
 * labels the row with the item's title. A click on a web item opens a WebViewFragment in the main
 * container and adds it to the back stack. Any other item uses the click listener it carries.
 */
package co.tallato.MVP.View.more_info.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.Presenter.more_info.MoreInfoItem;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.WebViewFragment;

import java.util.ArrayList;

public class MoreInfoRecViewAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Supplied once by the constructor and read by position. It may be null, and getItemCount then
     * reports an empty list.
     */
    private final ArrayList<MoreInfoItem> moreInfoItems;

    public MoreInfoRecViewAdapter(ArrayList<MoreInfoItem> moreInfoItems) {
        this.moreInfoItems = moreInfoItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the activity returned by App.getActivity() rather than the parent's
        // context. Passing false leaves attaching to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(App.getActivity()).inflate(R.layout.more_info_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MoreInfoItem moreInfoItem = moreInfoItems.get(position);

        holder.itemTitle.setText(moreInfoItem.getTitle());
        if("TTC".equals("York")){
            holder.itemTitle.setContentDescription(moreInfoItem.getTitle().replace("YRT", " Y R T "));
        }
        // Web items wrap their own title and URL into a new listener. Other items get a listener
        // only when they provide one, and a null listener leaves the row's click handling
        // unchanged.
        if(moreInfoItem.isWebItem()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebView(moreInfoItem.getTitle(), moreInfoItem.getUrl());
                }
            });
        } else {
            if(moreInfoItem.getOnClickListener() != null) {
                holder.itemView.setOnClickListener(moreInfoItem.getOnClickListener());
            }
        }
    }

    private void openWebView(String title, String url) {
        WebViewFragment fragment = WebViewFragment.newInstance(title, url);
        // The true flag asks MasterActivity to keep the previous fragment on the back stack, so
        // Back returns to this list.
        MasterActivity.switchFragmentsWithBackStack(R.id.container, fragment, true);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which keeps onBindViewHolder from being called on it.
        return moreInfoItems != null ? moreInfoItems.size() : 0;
    }
}
