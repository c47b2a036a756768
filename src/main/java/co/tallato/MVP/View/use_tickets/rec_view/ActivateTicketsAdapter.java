/*
 * Backs a RecyclerView of passes queued for activation, in one of two modes set by whichever
 * addPassToQueue overload ran last. In grouped mode, each row of WrappedPass is one item with a
 * count; in flat mode, each Pass is one item. Binding fills the title, origin or destination,
 * use-by text and an active marker. Tapping an item removes one pass from the queue, re-sorts it,
 * refreshes the list and reports the removed pass to the listener. getPassesToActivate flattens
 * the current mode's queue.
 */
package co.tallato.MVP.View.use_tickets.rec_view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import co.tallato.App;
import co.tallato.Helpers.PassDateComparator;
import co.tallato.Helpers.Utils;
import co.tallato.Helpers.WrappedPassDateComparator;
import co.tallato.MVP.View.use_tickets.organizers.PassOrganizerByGroupType;
import co.tallato.MVP.View.use_tickets.utils.GroupType;
import co.tallato.MVP.View.use_tickets.utils.WrappedPass;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Pass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class ActivateTicketsAdapter extends RecyclerView.Adapter<ViewHolder> {
    private static final String TAG = ActivateTicketsAdapter.class.getSimpleName();
    /**
     * Each inner list is one displayed row whose passes share a sorting key and first-event short
     * name, as grouped by addPassToQueue; a row is dropped once its last pass is tapped away.
     */
    private final ArrayList<ArrayList<WrappedPass>> groupedPasses = new ArrayList<>();
    /**
     * Flat queue used when usingGroupedPasses is false; addPassToQueue(Pass) skips a pass already
     * present by contains(), so duplicates are judged by Pass.equals.
     */
    private final ArrayList<Pass> unGroupedPasses = new ArrayList<>();
    private final boolean isShowingUseByDate;
    private final boolean shouldShowUsesLeft;
    private final AccessibilityManager accessibilityManager;
    /**
     * No-op default, so click handlers can call the listener unguarded when the constructor
     * receives null.
     */
    private ActivateTicketsListener listener = new ActivateTicketsListener() {
        @Override
        public void onPassRemovedFromActivation(WrappedPass wrappedPassToRemoveFromScreen) {
        }

        @Override
        public void onPassRemovedFromActivation(@NonNull Pass pass) {
        }
    };
    /**
     * Chooses the list that drives getItemCount, binding and getPassesToActivate; the other list
     * is not cleared on a switch, so its passes stay hidden until the mode flips back.
     */
    private boolean usingGroupedPasses;

    /**
     * isShowingUseByDate turns the date line on; shouldShowUsesLeft is passed through to the Utils
     * text builders.
     */
    public ActivateTicketsAdapter(@Nullable ActivateTicketsListener listener, boolean isShowingUseByDate, boolean shouldShowUsesLeft) {
        if (listener != null) {
            this.listener = listener;
        }
        this.isShowingUseByDate = isShowingUseByDate;
        this.shouldShowUsesLeft = shouldShowUsesLeft;
        accessibilityManager = (AccessibilityManager) App.getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; passing parent
        // still lets the layout params apply.
        return new ViewHolder(LayoutInflater.from(App.getActivity()).inflate(R.layout.use_tickets_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        //Content description for accessibility services
        holder.ticketImgView.setContentDescription(App.getContext().getString(R.string.remove_from_que));
        // The position indexes the list of the current mode, matching getItemCount.
        if (usingGroupedPasses) {
            handleGroupedPasses(holder, position);
        } else {
            handleUnGroupedPasses(holder, position);
        }
    }

    /**
     * Sets up the view for UnGrouped passes
     *
     * @param holder   ViewHolder
     * @param position int
     */
    private void handleUnGroupedPasses(final ViewHolder holder, int position) {

        //Grab pass
        final Pass pass = unGroupedPasses.get(position);

        //Hide the number of tickets
        holder.ticketCount.setVisibility(View.GONE);

        //Set text
        if (Utils.getCurrentDeviceLanguage().equals("fr") && pass.getFrenchParentLabelName() != null) {
            // The French parent label wins when the device language is fr and the pass has one;
            // otherwise the plain label is shown.
            holder.ticketTitle.setText(pass.getFrenchParentLabelName());
        } else {
            holder.ticketTitle.setText(pass.getLabelName());
            // Rewrites the label for screen readers, e.g. "oneRide-Adult" becomes "one
            // ride-Adult", then "one rideAdult".
            holder.ticketTitle.setContentDescription(pass.getLabelName()
                    .replace("oneRide", "one ride")
                    .replace("-", ""));
        }

        //Sets Origin/Destination if applicable
        setOriginAndDestination(pass, holder);

        //Sets the expiry date if applicable
        setExpirationDate(pass, holder);

        //Pick the minus icon for the client
        holder.ticketImgView.setImageDrawable(ContextCompat.getDrawable(App.getActivity(), getMinusIconDrawable()));

        //Set click listener
        holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by equality and re-sorts before notifyDataSetChanged so the redraw keeps
                // date order; the listener hears of the removal only after the adapter has
                // changed.
                ActivateTicketsAdapter.this.unGroupedPasses.remove(pass);
                Collections.sort(ActivateTicketsAdapter.this.unGroupedPasses, new PassDateComparator());
                ActivateTicketsAdapter.this.notifyDataSetChanged();
                ActivateTicketsAdapter.this.listener.onPassRemovedFromActivation(pass);
                v.announceForAccessibility(pass.getLabelName().replace("oneRide", "one ride").replace("-", "") + App.getContext().getResources().getString(R.string.accessibility_remove_a_ticket_to_activation_cart));

                // When the queue empties the image view stops taking clicks; the item layout's own
                // listener stays set.
                if (ActivateTicketsAdapter.this.unGroupedPasses.isEmpty()) {
                    holder.ticketImgView.setClickable(false);
                }
            }
        });

        //Set "Active" status on pass
        if (pass.getStatus().equals("USING")) {
            // Runs after setExpirationDate, so for a USING pass the date line is made visible
            // again even if just hidden, and its text is replaced by the green active label.
            holder.ticketuseByDate.setVisibility(View.VISIBLE);
            holder.ticketuseByDate.setTextColor(Color.GREEN);
            holder.ticketuseByDate.setText(R.string.active);
        }
    }

    /**
     * Sets up the view for Grouped passes
     *
     * @param holder   ViewHolder
     * @param position position
     */
    private void handleGroupedPasses(final ViewHolder holder, final int position) {
        //Grab the wrapped passes
        final ArrayList<WrappedPass> wrappedPasses = groupedPasses.get(position);

        //Set the number of tickets
        holder.ticketCount.setText(String.valueOf(wrappedPasses.size()));

        // Every pass in the row writes the same holder views in turn, so the title, direction and
        // date text left on screen come from the last pass in the row.
        for (int i = 0; i < wrappedPasses.size(); i++) {
            //Extraction info from wrapped pass
            WrappedPass wrappedPass = wrappedPasses.get(i);
            Pass unWrappedPass = wrappedPass.getPass();
            GroupType groupType = wrappedPass.getGroupType();
            //Set text
            if (Utils.getCurrentDeviceLanguage().equals("fr") && unWrappedPass.getFrenchParentLabelName() != null) {
                holder.ticketTitle.setText(unWrappedPass.getFrenchParentLabelName());
            } else {
                holder.ticketTitle.setText(unWrappedPass.getLabelName());
                holder.ticketTitle.setContentDescription(unWrappedPass.getLabelName()
                        .replace("oneRide", "one ride")
                        .replace("-", ""));
            }
            setOriginAndDestination(unWrappedPass, holder);
            // Sets only the text, or hides the view when dates are off; colour and, for ACTIVE,
            // visibility come from the branch below or the holder's earlier state.
            setExpirationDateFormat(unWrappedPass, holder);

            //Perform operations based on groupType and color/format appropriately
            if (groupType == GroupType.ACTIVE) {
                holder.ticketuseByDate.setVisibility(View.VISIBLE);
                holder.ticketuseByDate.setTextColor(Color.GREEN);
                holder.ticketuseByDate.setText(R.string.active);

            } else if (groupType == GroupType.EXPIRY) {
                holder.ticketuseByDate.setTextColor(Color.GRAY);
            } else if (groupType == GroupType.USES_LEFT) {
                holder.ticketuseByDate.setTextColor(Color.GRAY);
            } else {
                // For other group types, such as NONEXPIRY or LOCKED, the text is cleared only
                // while the date view is not shown.
                if (!holder.ticketuseByDate.isShown()) {
                    holder.ticketuseByDate.setText("");
                }
            }

        }

        //Pick the minus icon for the client
        holder.ticketImgView.setImageDrawable(ContextCompat.getDrawable(App.getActivity(), getMinusIconDrawable()));

        //Set click listener
        holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The handler holds the row list itself, not the position, so it still targets
                    // this row after re-sorting; if get(0) throws on an empty row, the catch below
                    // absorbs it.
                    WrappedPass passToRemoveFromQue = wrappedPasses.get(0);
                    wrappedPasses.remove(0);
                    if (wrappedPasses.isEmpty()) {
                        // Dropping the emptied row keeps getItemCount equal to the number of rows
                        // that still hold passes.
                        groupedPasses.remove(wrappedPasses);
                    }
                    if (groupedPasses.isEmpty()) {
                        holder.ticketImgView.setClickable(false);
                    }
                    listener.onPassRemovedFromActivation(passToRemoveFromQue);
                    // Sorting before notifyDataSetChanged makes the redraw show the new order.
                    Collections.sort(groupedPasses, new WrappedPassDateComparator());
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets expiry date for an ungrouped pass
     *
     * @param unWrappedPass unWrapped pass
     * @param holder        ViewHolder
     */
    private void setExpirationDate(Pass unWrappedPass, ViewHolder holder) {

        // The date line shows only when dates are on and the pass has an expiration; visibility
        // and black colour are set on each bind because holders are reused.
        if (isShowingUseByDate) {

            // Without an expiry, the date view is hidden.
            Calendar cal = unWrappedPass.getExpiration();

            if (cal != null) {
                Date date = cal.getTime();
                holder.ticketuseByDate.setVisibility(View.VISIBLE);
                holder.ticketuseByDate.setTextColor(Color.BLACK);
                holder.ticketuseByDate.setText(Utils.getUsesLeftAndUseByText(unWrappedPass, date, shouldShowUsesLeft));
            } else {
                holder.ticketuseByDate.setVisibility(View.GONE);
            }
        } else {
            holder.ticketuseByDate.setVisibility(View.GONE);
        }
    }

    /**
     * Grouped counterpart of setExpirationDate using the Format text builder; it clears the text
     * when there is no expiration.
     */
    private void setExpirationDateFormat(Pass unWrappedPass, ViewHolder holder) {
        if (isShowingUseByDate) {
            Calendar cal = unWrappedPass.getExpiration();
            if (cal != null) {
                Date date = cal.getTime();
                holder.ticketuseByDate.setText(Utils.getUsesLeftAndUseByTextFormat(unWrappedPass, date, shouldShowUsesLeft));
            } else {
                holder.ticketuseByDate.setText("");
            }
        } else {
            holder.ticketuseByDate.setVisibility(View.GONE);
        }
    }

    /**
     * Sets origin/destination for a pass
     *
     * @param unWrappedPass unwrapped pass
     * @param holder        ViewHolder
     */
    private void setOriginAndDestination(Pass unWrappedPass, ViewHolder holder) {

        // When origin and destination are in use, the pass needs at least one pass event, since
        // get(0) is read unguarded.
        if (!App.isUsesOriginAndDestination()) {
            holder.ticketDirection.setVisibility(View.GONE);
        } else {
            String originDestination;
            // One particular organization shows the first event's venue name; all others show the
            // event name.
            if (TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
                originDestination = unWrappedPass.getPassEvents().get(0).getEvent().getVenueName();
            } else {
                originDestination = unWrappedPass.getPassEvents().get(0).getEvent().getName();

            }
            holder.ticketDirection.setText(originDestination);
            holder.ticketDirection.setTextColor(Color.BLACK);
            holder.ticketDirection.setContentDescription(originDestination.replace("oneRide", "one ride").replace("-", ""));

            // When both origin_name and destination_name attributes are set, they replace the
            // accessibility description while the visible text stays as set above.
            if (unWrappedPass.getAttribute("origin_name") != null && unWrappedPass.getAttribute("destination_name") != null) {
                holder.ticketDirection.setContentDescription(unWrappedPass.getAttribute("origin_name") + " to and from" + unWrappedPass.getAttribute("destination_name"));
            }
        }
    }

    @Override
    public int getItemCount() {
        // In grouped mode this counts rows, not passes.
        return usingGroupedPasses ? groupedPasses.size() : unGroupedPasses.size();
    }

    /**
     * Example: on an empty queue, adding A gives [[A]]; adding B with A's sorting key and
     * first-event short name gives [[A, B]]; adding C with another key gives [[A, B], [C]]; rows
     * are then sorted by WrappedPassDateComparator.
     */
    public void addPassToQueue(WrappedPass passToAddToQue) {
        usingGroupedPasses = true;
        if (groupedPasses.isEmpty()) {
            // A fresh organizer holding one pass yields exactly one single-pass row, which is
            // copied into groupedPasses.
            PassOrganizerByGroupType passOrganizerByGroupType = new PassOrganizerByGroupType();
            passOrganizerByGroupType.add(passToAddToQue);
            groupedPasses.addAll(passOrganizerByGroupType.getRowedObjects());
        } else {
            boolean addedPass = false;
            // Each row is compared through its first pass only, and the new pass is appended to
            // every row that matches on both the sorting key and the short name.
            for (int i = 0; i < groupedPasses.size(); i++) {
                ArrayList<WrappedPass> wrappedPasses = groupedPasses.get(i);
                String wrappedPassSortingKey = wrappedPasses.get(0).getSortingKey();
                String wrappedShortName = wrappedPasses.get(0).getPass().getPassEvents().get(0).getEvent().getShortName();
                String passToAddShortName = passToAddToQue.getPass().getPassEvents().get(0).getEvent().getShortName();
                if (wrappedPassSortingKey.equals(passToAddToQue.getSortingKey()) && (wrappedShortName.equals(passToAddShortName))) {
                    wrappedPasses.add(passToAddToQue);
                    addedPass = true;
                }
            }

            // With no match, a new single-pass row is built the same way as for an empty queue.
            if (!addedPass) {
                PassOrganizerByGroupType passOrganizerByGroupType = new PassOrganizerByGroupType();
                passOrganizerByGroupType.add(passToAddToQue);
                groupedPasses.addAll(passOrganizerByGroupType.getRowedObjects());
            }
        }
        Collections.sort(groupedPasses, new WrappedPassDateComparator());
        notifyDataSetChanged();
    }

    /**
     * Switches to flat mode and leaves the grouped rows as they were.
     */
    public void addPassToQueue(Pass pass) {
        usingGroupedPasses = false;
        if (!unGroupedPasses.contains(pass)) {
            unGroupedPasses.add(pass);
        }
        Collections.sort(unGroupedPasses, new PassDateComparator());
        notifyDataSetChanged();
    }

    public ArrayList<Pass> getPassesToActivate() {
        // In flat mode this is the adapter's own list, so edits by the caller change the queue; in
        // grouped mode a new list gets every pass, row by row, in the current sorted order.
        ArrayList<Pass> passes = usingGroupedPasses ? new ArrayList<Pass>() : unGroupedPasses;
        if (usingGroupedPasses) {
            for (int i = 0, j = groupedPasses.size(); i < j; i++) {
                ArrayList<WrappedPass> wrappedPasses = groupedPasses.get(i);
                for (int x = 0, y = wrappedPasses.size(); x < y; x++) {
                    WrappedPass wrappedPass = wrappedPasses.get(x);
                    passes.add(wrappedPass.getPass());
                }
            }
        }
        return passes;
    }

    public interface ActivateTicketsListener {
        /**
         * Called on grouped-mode clicks with the pass taken from the front of its row.
         */
        void onPassRemovedFromActivation(WrappedPass wrappedPassToRemoveFromScreen);

        /**
         * Called on flat-mode clicks with the pass removed from the flat queue.
         */
        void onPassRemovedFromActivation(@NonNull Pass passToRemove);
    }

    private int getMinusIconDrawable() {
        // Both operands are fixed, differing strings, so this returns R.drawable.ic_minus.
        return "TTC".equals("York") ? R.drawable.buy_removecart : R.drawable.ic_minus;
    }
}
