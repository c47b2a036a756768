/*
 * Draws the available-pass tile for an AvailablePassTile. On bind, it takes a heading from the
 * pass's first event: a venue name for one organization value, or the event name otherwise. The
 * heading is shown with the pass label, except in the branch of the second organization check,
 * which shows only the label. The constructor asks App to inject the SharedPreferences field, and
 * each bind stores the heading there. Clicks go to a listener supplied by HomeViewImpl.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.View.home.HomeViewImpl;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.R;
import co.tallato.sdk.AvailablePassTile;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Tile;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.List;

import javax.inject.Inject;

public class AvailablePassTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    /**
     * Filled by App.inject in the constructor. onBindViewHolder writes to it, so injection must
     * have run before any bind.
     */
    @Inject SharedPreferences sharedPreferences;

    private String TAG = getClass().getSimpleName();

    public AvailablePassTileDelegate(int viewType) {
        super(viewType);
        App.inject(this);
    }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) {
        return items.get(position) instanceof AvailablePassTile;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(App.getActivity());
        return new ViewHolder(inflater.inflate(R.layout.tile_view_item, parent, false));
    }

    /**
     * Key under which each bind stores its heading. The last tile bound overwrites earlier values.
     */
    private String EVENT_NAME_SHARED_PREF = "eventNameSharedPref";

    @Override
    public void onBindViewHolder(@NonNull List<Tile> items, int position, @NonNull final RecyclerView.ViewHolder holder) {
        ViewHolder newHolder = (ViewHolder) holder;

        AvailablePassTile availablePassTile = (AvailablePassTile) items.get(position);
        Pass pass = availablePassTile.getPass();

        String passEventName = "";
        newHolder.tileTitle.setText(R.string.available_ticket_tile_title);

        if (TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {

            // An empty or absent event list leaves the heading empty.
            if (pass.getPassEvents() != null && pass.getPassEvents().size() > 0) {
                passEventName = pass.getPassEvents().get(0).getEvent().getVenueName();
            }
        } else {
            if (pass.getPassEvents() != null && pass.getPassEvents().size() > 0) {
                passEventName = pass.getPassEvents().get(0).getEvent().getName();
            }
        }

        if (TallatoSDK.SDKUtility.getOrganization().equals("TTC")) {
            String labelString;

            // The French parent label is used only when the device language is fr and the pass has
            // one. Otherwise the English label is used.
            if (Utils.getCurrentDeviceLanguage().equals("fr") && pass.getFrenchParentLabelName() != null) {
                labelString = pass.getFrenchParentLabelName();
            } else {
                labelString = pass.getLabelName();
            }
            newHolder.tileInfo.setText(labelString);
            newHolder.tileInfo.setContentDescription(labelString.replace("oneRide","one ride").replace("-", ""));
        } else {

            String labelString;
            if (Utils.getCurrentDeviceLanguage().equals("fr") && pass.getFrenchParentLabelName() != null) {
                // With an empty heading, this text starts with a bare line break.
                labelString = passEventName + "\n" + pass.getFrenchParentLabelName();
            } else {
                labelString = passEventName + "\n" + pass.getLabelName();
            }

            // Bold is applied only when a heading exists. It covers the start of the text, where
            // the heading sits.
            if (passEventName != null && !passEventName.equals("")) {
                SpannableStringBuilder spanTxt = new SpannableStringBuilder(labelString);
                spanTxt.setSpan(new StyleSpan(Typeface.BOLD), 0, passEventName.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                newHolder.tileInfo.setText(spanTxt);
            } else {
                newHolder.tileInfo.setText(labelString);
            }


            newHolder.tileInfo.setContentDescription(labelString.replace("oneRide","one ride").replace("-", ""));
        }
        // commit writes synchronously on the binding thread. The branch that shows only the label
        // still stores the heading.
        sharedPreferences.edit().putString(EVENT_NAME_SHARED_PREF, passEventName).commit();

        newHolder.tileImage.setImageResource(R.drawable.logo_tickets_white);
        newHolder.tileImageBg.setBackgroundColor(App.getActivity().getResources().getColor(R.color.available_pass_tile_img_bg));
        newHolder.tileTitle.setBackgroundColor(App.getActivity().getResources().getColor(R.color.available_pass_tile_title_bg));

        newHolder.itemView.setOnClickListener(HomeViewImpl.getAvailableTileOnClickListener());

    }

}
