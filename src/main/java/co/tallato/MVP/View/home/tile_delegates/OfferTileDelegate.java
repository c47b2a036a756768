/*
 * Shows an OfferTile using the data from its offer serve object (title, teaser and link), with a
 * ribbon icon and the offer colors. A tap hides the drawer's center image and opens the offer link
 * in a WebViewFragment inside the main container, added to the back stack.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.MasterActivity;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.R;
import co.tallato.WebViewFragment;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.OfferTile;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

public class OfferTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    public OfferTileDelegate(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        // Only the runtime class of the item at position decides the match.
        return items.get(position) instanceof OfferTile;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The RecyclerView attaches the view itself, which is why attachToRoot is false.
        View v = LayoutInflater.from(App.getActivity()).inflate(R.layout.tile_view_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull List<Tile> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        final OfferTile offerTile = (OfferTile) items.get(position);

        // getOrganization() must not return null, since equals is called on it. For that one
        // organization the title comes from a string resource, and for all others it comes from
        // the offer.
        if(TallatoSDK.SDKUtility.getOrganization().equals("Union Pearson Express")){
            vh.tileTitle.setText(R.string.offertile_title);
        }else {
            vh.tileTitle.setText(offerTile.getOfferServe().getTitle());
        }
        // The teaser is always taken from the offer, whichever branch set the title.
        vh.tileInfo.setText(offerTile.getOfferServe().getTeaser());
        vh.tileImage.setImageResource(R.drawable.logo_ribbon_white);
        vh.tileImageBg.setBackgroundColor(App.getActivity().getResources().getColor(R.color.offer_tile_img_bg));
        vh.tileTitle.setBackgroundColor(App.getActivity().getResources().getColor(R.color.offer_tile_title_bg));
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationDrawerMasterActivity.hideCenterImage();
                String offerLink = offerTile.getOfferServe().getLink();
                // The web view title is the offer string resource directly followed by the offer's
                // own title, with no separator added here. It uses the offer title even when the
                // tile itself showed the resource title.
                String title = App.getActivity().getString(R.string.offer) + offerTile.getOfferServe().getTitle();
                Fragment webViewFragment = WebViewFragment.newInstance(title, offerLink);
                // Because the swap is on the back stack, Back leaves the web view and returns to
                // the home list.
                MasterActivity.switchFragmentsWithBackStack(R.id.container, webViewFragment, true);
            }
        });
    }
}
