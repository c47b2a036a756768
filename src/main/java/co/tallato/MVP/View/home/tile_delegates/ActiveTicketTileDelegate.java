/*
 * Draws the active-pass tile. It claims positions holding an ActivePassTile, inflates the shared
 * tile layout, and on bind turns the tile's passes into a count per label. The counts become a
 * short text of at most two or three entries, with a bold event name above them when one is found.
 * For the organization in the first comparison, it shows a venue name in the travel-area view
 * instead. A click hands the same pass list on to the ticket screen.
 */
package co.tallato.MVP.View.home.tile_delegates;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.View.home.rec_view.ViewHolder;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.V3ActivityContainer;
import co.tallato.sdk.ActivePassTile;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Pass;
import co.tallato.sdk.Tile;
import co.tallato.sdk.V3_Activity;

import com.hannesdorfmann.adapterdelegates.AbsAdapterDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActiveTicketTileDelegate extends AbsAdapterDelegate<List<Tile>> {

    public ActiveTicketTileDelegate(int viewType) { super(viewType); }

    @Override
    public boolean isForViewType(@NonNull List<Tile> items, int position) { return items.get(position) instanceof ActivePassTile; }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(App.getActivity());
        return new ViewHolder(inflater.inflate(R.layout.tile_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Tile> items, int position, @NonNull final RecyclerView.ViewHolder holder) {

        ViewHolder newHolder = (ViewHolder) holder;

        String travelArea = "";

        // The cast relies on isForViewType having matched this position to an ActivePassTile.
        ActivePassTile activePassTile = (ActivePassTile) items.get(position);

        // Declared final so the click listener below can capture this list.
        final ArrayList<Pass> passes = activePassTile.getActivePasses();

        String passEventName = "";

        newHolder.tileTitle.setText(R.string.active_ticket_tile_title);

        // key is the french or english label text
        HashMap<String, Integer> passesWithCount = new HashMap<>();

        // Counts passes per label, so Adult, Adult, Child gives Adult 2 and Child 1. The French
        // branch uses the French parent label and sets neither the event name nor the venue name.
        for (Pass pass : activePassTile.getActivePasses()) {

            if (Utils.getCurrentDeviceLanguage().equals("fr") && pass.getFrenchParentLabelName() != null) {
                if (!passesWithCount.containsKey(pass.getFrenchParentLabelName())) {
                    passesWithCount.put(pass.getFrenchParentLabelName(), 1);
                } else {
                    int result = passesWithCount.get(pass.getFrenchParentLabelName());
                    passesWithCount.put(pass.getFrenchParentLabelName(), result + 1); // increment
                }
            }

            else { // english
                if (TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
                    // Each pass overwrites the venue name, so the last pass in the list decides
                    // it.
                    travelArea = pass.getPassEvents().get(0).getEvent().getVenueName();

                }
                else {
                    if (pass != null && pass.getPassEvents() != null && pass.getPassEvents().get(0) != null && pass.getPassEvents().get(0).getEvent() != null) {
                        // Likewise, the last pass whose first event exists supplies the event
                        // name.
                        passEventName = pass.getPassEvents().get(0).getEvent().getName();
                    }
                }

                if (!passesWithCount.containsKey(pass.getLabelName())) {
                    passesWithCount.put(pass.getLabelName(), 1);
                } else {
                    int result = passesWithCount.get(pass.getLabelName());
                    passesWithCount.put(pass.getLabelName(), result + 1); // increment
                }
            }
        }

        String labelString = "";
        int c = 0;
        int maxLines;

        // one line fewer when the event name is shown above the labels
        if (passEventName == null || passEventName.equals("")) {
            maxLines = 3;
        } else {
            maxLines = 2;
        }



        // HashMap iteration order is unspecified, so which labels fit depends on that order.
        // Example: with an event name, maxLines is 2. With keys Adult 2, Child 1 and Senior 1, the
        // text gets two entry lines and then '...', and the loop stops at the third key.
        for(String key: passesWithCount.keySet()) {

            c += 1;

            if (c <= maxLines) {
                if (TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
                    // Joins entries with commas and leaves none after the last key. Adult 2 and
                    // Child 1 give '2x Adult, 1x Child'.
                    if (c < passesWithCount.size()) {
                        labelString += passesWithCount.get(key) + "x " + key +  ", ";
                    } else {
                        labelString += passesWithCount.get(key) + "x " + key ;
                    }

                    // this is the venue name
                    newHolder.tileTravelArea.setVisibility(View.VISIBLE);
                }
                else {
                    labelString += passesWithCount.get(key) + " " + key + "\n";
                }

            } else if (c > maxLines) {
                labelString += "...";
                break;
            }
        }

        if (passEventName != null && !passEventName.equals("")) {
            // The event name sits on its own line above the labels. The bold span covers only the
            // start of the text, where the name is.
            SpannableStringBuilder spanTxt = new SpannableStringBuilder(passEventName + "\n" + labelString);
            spanTxt.setSpan(new StyleSpan(Typeface.BOLD), 0, passEventName.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            newHolder.tileInfo.setText(spanTxt);
        } else {
            newHolder.tileInfo.setText(labelString);
        }

        // The spoken description uses only the label text. It spells out oneRide as 'one ride' and
        // strips hyphens.
        newHolder.tileInfo.setContentDescription(labelString.replace("oneRide","one ride").replace("-", ""));
        newHolder.tileTravelArea.setText(travelArea);
        newHolder.tileImage.setImageResource(R.drawable.logo_tickets_stars_white);
        newHolder.tileImageBg.setBackgroundColor(App.getActivity().getResources().getColor(R.color.active_pass_tile_img_bg));
        newHolder.tileTitle.setBackgroundColor(App.getActivity().getResources().getColor(R.color.active_pass_tile_title_bg));

        newHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if ("TTC".equals("York")) {
                    V3_Activity.setRequestValueComingForV3(App.ACTIVE_TILE);
                    TallatoSDK.SDKUtility.displayTickets(App.getActivity(), passes);
                } else {
                    // Gives the captured list to the v3 screen and records the active tile as the
                    // request source before navigating.
                    MasterActivity.v3Screen.setPasses(passes);
                    V3ActivityContainer.setRequestComingFrom(App.ACTIVE_TILE);
                    App.goTov3Screen();
                }
            }
        });
    }

}
