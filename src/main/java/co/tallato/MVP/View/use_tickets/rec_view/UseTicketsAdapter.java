/*
 * Displays a RecyclerView list of passes in one of two modes, chosen by the most recent add call.
 * In grouped mode each row is a list of WrappedPass shown with a count; in ungrouped mode each row
 * is a single Pass. The add methods fill groupedPasses or unGroupedPasses, sort them with a date
 * comparator and refresh. onBindViewHolder then styles each row by pass status or group type,
 * device lock and activation time restriction, and installs a click listener. Tapping a usable row
 * takes its pass out of the list and hands it to the listener for activation, and
 * removePassFromQueue puts a pass back. Lock taps go to the listener as a LockType code with
 * optional text, so no dialog is shown from here.
 */
package co.tallato.MVP.View.use_tickets.rec_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import co.tallato.sdk.Passes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Both lists can hold data at the same time, but every read goes to the list selected by
 * shouldGroupPasses. Callers should therefore feed passes through the add methods of one mode
 * only, or call clear before switching modes.
 */
public class UseTicketsAdapter extends RecyclerView.Adapter<ViewHolder> {
    /**
     * Lock codes passed as the first argument of onLockClicked. They are listed in LockType so
     * lint can check the values passed for that parameter.
     */
    public static final int DEVICE_LOCK = 0;
    public static final int PHOTO_LOCK = 1;
    public static final int TIME_RESTRICTION_LOCK = 2;
    private final String TAG = UseTicketsAdapter.class.getSimpleName();
    /**
     * Each inner list is one displayed row. When passes are matched back into rows, the row's
     * first WrappedPass supplies its group type, its sorting key and its event short name.
     */
    private final ArrayList<ArrayList<WrappedPass>> groupedPasses =
            new ArrayList<>();
    /**
     * One pass per row. A pass is removed from here when tapped for activation and added back by
     * removePassFromQueue(Pass).
     */
    private final ArrayList<Pass> unGroupedPasses =
            new ArrayList<>();
    /**
     * No-op default, so the click handlers can call listener without null checks when the
     * constructor receives null.
     */
    private UseTicketsInteractionListener listener = new UseTicketsInteractionListener() {
        @Override
        public void onPassMovedForActivation(@NonNull Pass pass) {

        }

        @Override
        public void onPassMovedForActivation(@NonNull WrappedPass pass) {

        }

        @Override
        public void onLockClicked(@LockType int lockType, @Nullable String text) {

        }
    };

    /**
     * Fixed at construction. showUseBy and isShowActivationRestriction pick the branch taken in
     * setExpirationDate and setExpirationDateFormat; shouldShowUsesLeft is passed through to the
     * Utils text builders.
     */
    private final boolean showUseBy, shouldShowUsesLeft,
            isShowActivationRestriction;
    @ColorInt
    private final int colorDarkerGray;
    /**
     * Set true by the wrapped add methods and false by the unwrapped ones. It decides both
     * getItemCount and which bind path runs, so the two must agree on the same list.
     */
    private boolean shouldGroupPasses;

    private final AccessibilityManager accessibilityManager;

    /**
     * Creates the adapter.
     *
     * @param listener                    receives lock clicks and passes moved for activation
     * @param showUseBy                   decides to show the expiration text
     * @param showUsesLeft                decides to show the uses-left text
     * @param isShowActivationRestriction decides to show activation time restrictions
     */
    public UseTicketsAdapter(@Nullable UseTicketsInteractionListener listener,
                             boolean showUseBy, boolean showUsesLeft, boolean isShowActivationRestriction) {
        // A null listener keeps the no-op default.
        if (listener != null)
            this.listener = listener;
        this.showUseBy = showUseBy;
        this.shouldShowUsesLeft = showUsesLeft;
        this.isShowActivationRestriction = isShowActivationRestriction;
        // App must already hold a context and an activity when the adapter is built, since both
        // are read here and on the next line.
        colorDarkerGray = ContextCompat.getColor(App.getContext(), android.R.color.darker_gray);

        accessibilityManager = (AccessibilityManager) App.getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new ViewHolder(LayoutInflater.from(App.getActivity()).inflate(R.layout.use_tickets_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes groupedPasses or unGroupedPasses according to the same flag that
        // getItemCount reads.
        if (shouldGroupPasses) {
            // have to work with grouped passes
            workWithGroupedPasses(holder, position);

        } else {
            // have to work with unGrouped passes
            workWithUnGroupedPasses(holder, position);

        }
    }

    /**
     * Handles grouping of passes grouped and unGrouped pass should have totally different methods
     * because each one is handled totally different
     */

    private void workWithGroupedPasses(ViewHolder holder, int position) {
        Log.d(TAG, "workWithGroupedPasses: ");

        // This is the live inner list held by groupedPasses, so the click listener installed below
        // changes this row directly.
        final ArrayList<WrappedPass> wrappedPasses = groupedPasses.get(position);

        // Shows how many passes the row holds; a row of three matching tickets shows 3. Ungrouped
        // rows hide this view.
        holder.ticketCount.setVisibility(View.VISIBLE);
        holder.ticketCount.setText(String.valueOf(wrappedPasses.size()));

        setWrappedPassesImageOnClickListener(wrappedPasses, holder);

        // These stay empty and null only for an empty row; otherwise the loop fills them.
        String udid = "";
        Pass pass = null;
        // looping the wrapped passes and setting the last pass
        for (int i = 0; i < wrappedPasses.size(); i++) {
            final WrappedPass passTab = wrappedPasses.get(i);

            final Pass unWrappedPass = passTab.getPass();
            pass = unWrappedPass;

            // Device-model text of the lock. It is shown in lock texts and passed as the text of
            // device-lock callbacks.
            udid = unWrappedPass.getLockedToDeviceModel();

            // The French label is used only when the device language is "fr" and the pass has one.
            // Otherwise the label name is shown, and its spoken description expands "oneRide" and
            // strips hyphens; for example, "oneRide-Zone" is read as "one rideZone".
            if (!Utils.getCurrentDeviceLanguage().equals("fr") || unWrappedPass.getFrenchParentLabelName() == null) {
                holder.ticketTitle.setText(unWrappedPass.getLabelName());

                holder.ticketTitle.setContentDescription(unWrappedPass.getLabelName()
                        .replace("oneRide", "one ride")
                        .replace("-", ""));

            } else {
                holder.ticketTitle.setText(unWrappedPass.getFrenchParentLabelName());

            }
            setOriginAndDestination(unWrappedPass, holder);
            setExpirationDate(unWrappedPass, holder);

        }
        if (!wrappedPasses.isEmpty()) {
            // The group type is read from the first pass, while udid and pass come from the last.
            // setViewsAccordingToGroupType may still override the type to LOCKED based on that
            // last pass.
            GroupType groupType = wrappedPasses.get(0).getGroupType();
            setViewsAccordingToGroupType(groupType, holder, udid, pass);
        }
        // Runs after the row's other setup. While activation restrictions block the pass, the
        // listener set here replaces the ones installed earlier for this row.
        cancelClickListenerIfRestriction(pass, holder, udid);


    }

    private void workWithUnGroupedPasses(ViewHolder holder, int position) {
        Log.d(TAG, "workWithUnGroupedPasses: ");
        final Pass unWrappedPass = unGroupedPasses.get(position);

        String udid;
        // Hidden because a recycled holder may previously have shown a grouped row with a visible
        // count.
        holder.ticketCount.setVisibility(View.GONE);

        // getting the un wrapped pass
        udid = unWrappedPass.getLockedToDeviceModel();

        // Same title and spoken-description rule as the grouped path, applied to this single pass.
        if (!Utils.getCurrentDeviceLanguage().equals("fr") || unWrappedPass.getFrenchParentLabelName() == null) {
            holder.ticketTitle.setText(unWrappedPass.getLabelName());

            holder.ticketTitle.setContentDescription(unWrappedPass.getLabelName()
                    .replace("oneRide", "one ride")
                    .replace("-", ""));
        } else {
            holder.ticketTitle.setText(unWrappedPass.getFrenchParentLabelName());

        }

        setOriginAndDestination(unWrappedPass, holder);
        setExpirationDate(unWrappedPass, holder);
        setViewsForUnwrappedPasses(unWrappedPass, holder, udid, position);
        // Same order as in the grouped path: the restriction listener, when installed, wins over
        // the one set by setViewsForUnwrappedPasses.
        cancelClickListenerIfRestriction(unWrappedPass, holder, udid);

    }

    private void cancelClickListenerIfRestriction(Pass pass, ViewHolder holder, String udid) {
        // Evaluated once at bind time and captured by the listener below. The listener is
        // installed only when restrictions are enabled and the pass fails them at the current
        // time; otherwise whatever listener the row already has stays in place.
        final boolean equalsCurrentInstallationUUID = TallatoSDK.SDKUtility.getDeviceAppInstallationUUID().equals(pass.getLockedToDeviceAppInstallationId());
        if (isShowActivationRestriction && !pass.passedActivationRestrictions(new GregorianCalendar())) {
            holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A pass on this installation, or one with no device lock, reports a time
                    // restriction with the restriction message as its text. A pass locked to
                    // another device reports a device lock with the model text.
                    if (equalsCurrentInstallationUUID || pass.getLockedToDevice().isEmpty()) {
                        showWhyTheRestrictedDialog(App.getActivity().getString(R.string.time_restriction));
                    } else {
                        showWhyTheLockDialog(udid);
                    }
                }
            });
        }
    }

    /**
     * This handles un wrapped passes.
     */

    private void setViewsForUnwrappedPasses(Pass unWrappedPass, ViewHolder holder,
                                            final String udid, final int position) {
        // Loaded once per bind and reused in every usable branch. Its id also becomes the view
        // tag, so the click handlers can tell which icon a recycled row currently shows.
        final Drawable image = ContextCompat.getDrawable(App.getActivity(), getPlusIconDrawable());
        // for unwrapped passes.
        // command to check if the current phone is locked
        boolean equalsCurrentInstallationUUID = TallatoSDK.SDKUtility.getDeviceAppInstallationUUID().equals(unWrappedPass.getLockedToDeviceAppInstallationId());
        Log.e(TAG, "setViewsForUnwrappedPasses: sdk ai : " + TallatoSDK.SDKUtility.getDeviceAppInstallationUUID());
        Log.e(TAG, "setViewsForUnwrappedPasses: ai from pass : " + unWrappedPass.getLockedToDeviceAppInstallationId());
        // USING and USABLE split on the installation check, USES_GONE and EXPIRED show the lock,
        // and any other status gets the plus icon without a new click listener. Both arms of USING
        // and USABLE end with break, so neither falls into the following case.
        switch (unWrappedPass.getStatus()) {
            case "USING":
                if (!equalsCurrentInstallationUUID) {
                    holder.ticketTitle.setTextColor(Color.GRAY);
                    holder.ticketDirection.setTextColor(Color.GRAY);
                    holder.ticketuseByDate.setTextColor(Color.GRAY);
                    holder.ticketImgView.setImageResource(R.drawable.row_lock);
                    holder.ticketImgView.setTag(R.drawable.row_lock);

                    final Drawable drawable = holder.ticketImgView.getDrawable();
                    DrawableCompat.setTintMode(DrawableCompat.wrap(drawable), null);
                    holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener captures the holder, so the tag check makes it act only
                            // if the row still shows the lock when tapped.
                            if ((int) holder.ticketImgView.getTag() == R.drawable.row_lock) {
                                showWhyTheLockDialog(udid);
                            }
                        }
                    });
                    break;
                } else {
                    // For a pass in use on this installation, the date text written by
                    // setExpirationDate is replaced by the green "active" label.
                    holder.ticketuseByDate.setText(R.string.active);
                    holder.ticketuseByDate.setTextColor(Color.GREEN);

                    holder.ticketTitle.setTextColor(Color.BLACK);
                    holder.ticketDirection.setTextColor(Color.BLACK);

                    if (image != null) {
                        holder.ticketImgView.setImageDrawable(image);
                        holder.ticketImgView.setTag(getPlusIconDrawable());

                    }
                    holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Acts only while the row shows the plus icon. The steps run in order:
                            // remove the pass, re-sort by date, refresh, announce, hand the pass
                            // to the listener, then notify using the position captured at bind
                            // time.
                            if ((int) holder.ticketImgView.getTag() == getPlusIconDrawable()) {
                                // ArrayList.remove(Object) drops the first element equal to this
                                // pass.
                                unGroupedPasses.remove(unWrappedPass);
                                Collections.sort(unGroupedPasses, new PassDateComparator());
                                notifyDataSetChanged();


                                // The spoken text joins the label, the origin attribute, the
                                // to_from string, the destination attribute and the added-to-cart
                                // message, with no separators beyond those inside the strings.
                                v.announceForAccessibility(
                                        unWrappedPass.getLabelName()
                                                + unWrappedPass.getAttribute("origin_name")
                                                + App.getContext().getString(R.string.to_from)
                                                + unWrappedPass.getAttribute("destination_name")
                                                + App.getContext().getString(R.string.accessibility_ticket_added_to_activation_cart_proceed)
                                );

                                movePassForActivation(unWrappedPass);

                                notifyItemRemoved(position);
                                notifyItemChanged(position); // to update the notifyd position

                            }
                        }
                    });
                    break;
                }
            // Both statuses share this lock styling. Tapping reports a device lock with the model
            // text and does not move the pass.
            case "USES_GONE":
            case "EXPIRED":
                holder.ticketTitle.setTextColor(Color.GRAY);
                holder.ticketDirection.setTextColor(Color.GRAY);
                holder.ticketuseByDate.setTextColor(Color.GRAY);
                holder.ticketImgView.setImageResource(R.drawable.row_lock);
                holder.ticketImgView.setTag(R.drawable.row_lock);

                final Drawable drawable = holder.ticketImgView.getDrawable();
                DrawableCompat.setTintMode(DrawableCompat.wrap(drawable), null);
                holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((int) holder.ticketImgView.getTag() == R.drawable.row_lock) {
                            showWhyTheLockDialog(udid);

                            v.announceForAccessibility(
                                    unWrappedPass.getLabelName()
                                            + unWrappedPass.getAttribute("origin_name")
                                            + App.getContext().getString(R.string.to_from)
                                            + unWrappedPass.getAttribute("destination_name")
                                            + App.getContext().getString(R.string.accessibility_ticket_added_to_activation_cart_proceed)
                            );
                        }
                    }
                });
                break;

            // Mirrors USING, except that on this installation the date text keeps
            // setExpirationDate's content, in black, instead of the green "active" label.
            case "USABLE":
                if (!equalsCurrentInstallationUUID) {
                    holder.ticketTitle.setTextColor(Color.GRAY);
                    holder.ticketDirection.setTextColor(Color.GRAY);
                    holder.ticketuseByDate.setTextColor(Color.GRAY);
                    holder.ticketImgView.setImageResource(R.drawable.row_lock);
                    holder.ticketImgView.setTag(R.drawable.row_lock);

                    final Drawable lockDrawable = holder.ticketImgView.getDrawable();
                    DrawableCompat.setTintMode(DrawableCompat.wrap(lockDrawable), null);
                    holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ((int) holder.ticketImgView.getTag() == R.drawable.row_lock) {
                                showWhyTheLockDialog(udid);

                                v.announceForAccessibility(
                                        unWrappedPass.getLabelName()
                                                + unWrappedPass.getAttribute("origin_name")
                                                + App.getContext().getString(R.string.to_from)
                                                + unWrappedPass.getAttribute("destination_name")
                                                + App.getContext().getString(R.string.accessibility_ticket_added_to_activation_cart_proceed)
                                );
                            }
                        }
                    });
                    break;
                } else {
                    holder.ticketTitle.setTextColor(Color.BLACK);
                    holder.ticketDirection.setTextColor(Color.BLACK);
                    holder.ticketuseByDate.setTextColor(Color.BLACK);

                    if (image != null) {
                        holder.ticketImgView.setImageDrawable(image);
                        holder.ticketImgView.setTag(getPlusIconDrawable());
                    }

                    holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if ((int) holder.ticketImgView.getTag() == getPlusIconDrawable()) {
                                unGroupedPasses.remove(unWrappedPass);
                                Collections.sort(unGroupedPasses, new PassDateComparator());
                                notifyDataSetChanged();

                                view.announceForAccessibility(
                                        unWrappedPass.getLabelName()
                                                + unWrappedPass.getAttribute("origin_name")
                                                + App.getContext().getString(R.string.to_from)
                                                + unWrappedPass.getAttribute("destination_name")
                                                + App.getContext().getString(R.string.accessibility_ticket_added_to_activation_cart_proceed)
                                );
                                movePassForActivation(unWrappedPass);
                                notifyItemRemoved(position);
                                notifyItemChanged(position); // to update the notifyd position
                            }
                        }
                    });
                    break;
                }

            // Unlisted statuses get black text and the plus icon. No click listener is set here,
            // so the row keeps whichever listener it already had.
            default:

                holder.ticketTitle.setTextColor(Color.BLACK);
                holder.ticketDirection.setTextColor(Color.BLACK);
                holder.ticketuseByDate.setTextColor(Color.BLACK);

                if (image != null) {
                    holder.ticketImgView.setImageDrawable(image);
                    holder.ticketImgView.setTag(getPlusIconDrawable());
                }
        }
    }

    private void setWrappedPassesImageOnClickListener(final ArrayList<WrappedPass> wrappedPasses, ViewHolder holder) {
        // Replaces the row listener on every grouped bind; later steps of the same bind may
        // replace it again for locked, photo-locked or restricted rows.
        holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get the first pass on the list and move it the cart
                WrappedPass passToAddToQue = wrappedPasses.get(0);
                movePassForActivation(passToAddToQue);

                wrappedPasses.remove(0);

                // checks if the pass menu is now empty to remove the menu
                if (wrappedPasses.isEmpty()) {
                    groupedPasses.remove(wrappedPasses);
                }

                // Re-sorts and refreshes after the row changes so row order follows
                // WrappedPassDateComparator.
                Collections.sort(groupedPasses, new WrappedPassDateComparator());
                notifyDataSetChanged();

            }
        });
    }

    /**
     * This method sets the status in either the date format or just the status
     *
     * @param unWrappedPass un wrapped pass
     * @param holder        holder for the viewholder class
     */

    private void setExpirationDate(final Pass unWrappedPass, ViewHolder holder) {
        // Three outcomes. If restrictions are enabled and the pass fails them now, the restriction
        // message is shown. Otherwise, if showUseBy is set, the use-by text is shown. Otherwise
        // the date view is hidden.
        if (isShowActivationRestriction && !unWrappedPass.passedActivationRestrictions(new GregorianCalendar())) {
            holder.ticketuseByDate.setText(App.getActivity().getString(R.string.time_restriction));
            boolean equalsCurrentInstallationUUID = TallatoSDK.SDKUtility.getDeviceAppInstallationUUID().equals(unWrappedPass.getLockedToDeviceAppInstallationId());
            if (equalsCurrentInstallationUUID || unWrappedPass.getLockedToDevice().isEmpty()) {
                // INVISIBLE keeps the icon's space in the layout. For a pass locked to another
                // device, the icon holder is left as it was so the lock can still show.
                holder.ticketImgViewHolder.setVisibility(View.INVISIBLE);
            }
        } else if (showUseBy) {
            holder.ticketImgViewHolder.setVisibility(View.VISIBLE);
            final Calendar expirationDate = unWrappedPass.getExpiration();
            // A pass with no expiration clears the date text from the previous bind.
            if (expirationDate != null) {
                final Date useByDate = expirationDate.getTime();
                // Utils builds the text from the pass, its expiration date and the uses-left flag.
                holder.ticketuseByDate.setText(Utils.getUsesLeftAndUseByText(unWrappedPass, useByDate, shouldShowUsesLeft));
            } else {
                holder.ticketuseByDate.setText("");
            }

        } else {
            // GONE also removes the view's space from the row.
            holder.ticketuseByDate.setVisibility(View.GONE);
        }
    }

    /**
     * Same branches as setExpirationDate, but the text comes from getUsesLeftAndUseByTextFormat.
     * It is called for grouped rows of type EXPIRY, USES_LEFT, NONEXPIRY and VALID_PHOTO.
     */
    private void setExpirationDateFormat(final Pass unWrappedPass, ViewHolder holder) {
        if (isShowActivationRestriction && !unWrappedPass.passedActivationRestrictions(new GregorianCalendar())) {
            holder.ticketuseByDate.setText(App.getActivity().getString(R.string.time_restriction));
            boolean equalsCurrentInstallationUUID = TallatoSDK.SDKUtility.getDeviceAppInstallationUUID().equals(unWrappedPass.getLockedToDeviceAppInstallationId());
            if (equalsCurrentInstallationUUID || unWrappedPass.getLockedToDevice().isEmpty()) {
                holder.ticketImgViewHolder.setVisibility(View.INVISIBLE);
            }
        } else if (showUseBy) {
            holder.ticketImgViewHolder.setVisibility(View.VISIBLE);
            final Calendar expirationDate = unWrappedPass.getExpiration();
            if (expirationDate != null) {
                final Date useByDate = expirationDate.getTime();
                holder.ticketuseByDate.setText(Utils.getUsesLeftAndUseByTextFormat(unWrappedPass, useByDate, shouldShowUsesLeft));
            } else {
                holder.ticketuseByDate.setText("");
            }

        } else {
            holder.ticketuseByDate.setVisibility(View.GONE);
        }
    }

    private void setOriginAndDestination(final Pass unWrappedPass, ViewHolder holder) {
        // When the app does not use origin and destination, the direction line is hidden entirely.
        if (!App.isUsesOriginAndDestination()) {
            holder.ticketDirection.setVisibility(View.GONE);
        } else {
            final String originDestination;
            // One organization name shows the first pass event's venue name and all others show
            // the event name. Either way the pass needs at least one pass event.
            if (TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")) {
                originDestination = unWrappedPass.getPassEvents().get(0).getEvent().getVenueName();
            } else {
                originDestination = unWrappedPass.getPassEvents().get(0).getEvent().getName();
            }

            holder.ticketDirection.setText(originDestination);
            // Spoken form uses the same "oneRide" and hyphen cleanup as the title.
            holder.ticketDirection.setContentDescription(originDestination.replace("oneRide", "one ride")
                    .replace("-", ""));
            // When both attributes are present, the spoken description is replaced by the origin,
            // the words " to and from", then the destination.
            if (unWrappedPass.getAttribute("origin_name") != null &&
                    unWrappedPass.getAttribute("destination_name") != null)

                holder.ticketDirection.setContentDescription
                        (unWrappedPass.getAttribute("origin_name")
                                + " to and from"
                                + unWrappedPass.getAttribute("destination_name"));


        }
    }

    @SuppressLint("SetTextI18n") // ignore first text
    private void setViewsAccordingToGroupType(GroupType status, ViewHolder holder, final String udid, @Nullable Pass pass) {
        Drawable addImage;
        // Same plus icon that usable rows show. Grouped rows do not tag it, since their listener
        // does not check the tag.
        addImage = ContextCompat.getDrawable(App.getContext(), getPlusIconDrawable());
        // to handle passes from the cloud which is locked or setting deviceLock to false whenever needed
        if (pass != null) {
            boolean equalsCurrentInstallationUUID = TallatoSDK.SDKUtility.getDeviceAppInstallationUUID().equals(pass.getLockedToDeviceAppInstallationId());
            // A pass locked to a different, non-empty installation id is forced to LOCKED whatever
            // its group type; a null or empty id keeps the original type.
            if (!equalsCurrentInstallationUUID && pass.getLockedToDeviceAppInstallationId() != null
                    && !(pass.getLockedToDeviceAppInstallationId().equals(""))) {
                status = GroupType.LOCKED;
            }
        }
        // A null group type skips all styling and goes straight to the restriction greying below.
        if (status != null) {
            switch (status) {
                case ACTIVE:
                    Log.d(TAG, GroupType.ACTIVE.toString());
                    holder.ticketuseByDate.setVisibility(View.VISIBLE);
                    holder.ticketuseByDate.setTextColor(Color.GREEN);
                    holder.ticketuseByDate.setText(R.string.active);

                    holder.ticketCount.setTextColor(Color.BLACK);
                    holder.ticketTitle.setTextColor(Color.BLACK);
                    holder.ticketDirection.setTextColor(Color.BLACK);

                    if (addImage != null) {
                        holder.ticketImgView.setImageDrawable(addImage);
                    }

                    break;
                case LOCKED:
                    Log.d(TAG, GroupType.LOCKED.toString());
                    holder.ticketCount.setTextColor(Color.GRAY);
                    holder.ticketTitle.setTextColor(Color.GRAY);
                    holder.ticketDirection.setTextColor(Color.GRAY);

                    // setting whatever appears when the ticket used on is set
                    holder.ticketuseByDate.setVisibility(View.VISIBLE);
                    // Text is the used_on string followed directly by the device model.
                    holder.ticketuseByDate.setText(App.getContext().getResources().getString(R.string.used_on) + udid);

                    holder.ticketuseByDate.setTextColor(Color.GRAY);

                    holder.ticketImgView.setImageDrawable(null);
                    holder.ticketImgView.setImageDrawable(ContextCompat.getDrawable(App.getContext(), R.drawable.row_lock));
                    holder.ticketImgView.setTag(R.drawable.row_lock);

                    final Drawable drawable = holder.ticketImgView.getDrawable();
                    DrawableCompat.setTintMode(DrawableCompat.wrap(drawable), null);

                    // Replaces the listener set by setWrappedPassesImageOnClickListener, so
                    // tapping a locked row reports the lock instead of moving a pass.
                    holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showWhyTheLockDialog(udid);
                        }
                    });

                    break;
                case EXPIRY:
                    Log.d(TAG, GroupType.EXPIRY.toString());
                    holder.ticketCount.setTextColor(Color.BLACK);
                    holder.ticketTitle.setTextColor(Color.BLACK);
                    holder.ticketDirection.setTextColor(Color.BLACK);
                    holder.ticketuseByDate.setTextColor(Color.GRAY);

                    // isShown is false when this view or any ancestor is not visible. Clearing the
                    // text then stops a recycled row from keeping stale text, and
                    // setExpirationDateFormat writes the final text.
                    if (!holder.ticketuseByDate.isShown()) {
                        holder.ticketuseByDate.setText("");
                    }

                    if (addImage != null) {
                        holder.ticketImgView.setImageDrawable(addImage);
                    }

                    // pass is not null here, because this method is only called for non-empty
                    // rows.
                    setExpirationDateFormat(pass, holder);

                    break;
                case USES_LEFT:
                    Log.d(TAG, GroupType.USES_LEFT.toString());
                    holder.ticketCount.setTextColor(Color.BLACK);
                    holder.ticketTitle.setTextColor(Color.BLACK);
                    holder.ticketDirection.setTextColor(Color.BLACK);
                    holder.ticketuseByDate.setTextColor(Color.GRAY);

                    if (!holder.ticketuseByDate.isShown()) {
                        holder.ticketuseByDate.setText("");
                    }

                    if (addImage != null) {
                        holder.ticketImgView.setImageDrawable(addImage);
                    }

                    setExpirationDateFormat(pass, holder);

                    break;
                case NONEXPIRY:

                    Log.d(TAG, GroupType.NONEXPIRY.toString());
                    holder.ticketCount.setTextColor(Color.BLACK);
                    holder.ticketTitle.setTextColor(Color.BLACK);
                    holder.ticketDirection.setTextColor(Color.BLACK);
                    holder.ticketuseByDate.setTextColor(Color.GRAY);

                    if (!holder.ticketuseByDate.isShown()) {
                        holder.ticketuseByDate.setText("");
                    }

                    if (addImage != null) {
                        holder.ticketImgView.setImageDrawable(addImage);
                    }

                    setExpirationDateFormat(pass, holder);
                    break;
                // Rows with an invalid photo are greyed and tapping reports PHOTO_LOCK with no
                // text.
                case INVALID_PHOTO:

                    Log.d(TAG, GroupType.INVALID_PHOTO.toString());
                    holder.ticketCount.setTextColor(Color.GRAY);
                    holder.ticketTitle.setTextColor(Color.GRAY);
                    holder.ticketDirection.setTextColor(Color.GRAY);

                    // setting whatever appears when the ticket used on is set
                    holder.ticketuseByDate.setVisibility(View.VISIBLE);
                    // Shows the model text alone, unlike LOCKED, which prefixes the used_on
                    // string.
                    holder.ticketuseByDate.setText(udid);

                    holder.ticketuseByDate.setTextColor(Color.GRAY);

                    holder.ticketImgView.setImageDrawable(ContextCompat.getDrawable(App.getContext(), R.drawable.row_lock));

                    final Drawable ticketImgViewDrawable = holder.ticketImgView.getDrawable();
                    DrawableCompat.setTintMode(DrawableCompat.wrap(ticketImgViewDrawable), null);

                    // Like LOCKED, this overrides the move-for-activation listener installed
                    // earlier in the bind.
                    holder.linearLayoutUseTicketItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPassIsLockedBecauseOfInvalidPhotoDialog();
                        }
                    });

                    break;
                case VALID_PHOTO:
                    Log.d(TAG, GroupType.VALID_PHOTO.toString());

                    holder.ticketCount.setTextColor(Color.BLACK);
                    holder.ticketTitle.setTextColor(Color.BLACK);
                    holder.ticketDirection.setTextColor(Color.BLACK);
                    holder.ticketuseByDate.setTextColor(Color.GRAY);

                    if (!holder.ticketuseByDate.isShown()) {
                        holder.ticketuseByDate.setText("");
                    }

                    if (addImage != null) {
                        holder.ticketImgView.setImageDrawable(addImage);
                    }

                    setExpirationDateFormat(pass, holder);


                    break;
                // Any other group type gets black text and the plus icon; the date text is cleared
                // only when the view is not shown.
                default:
                    holder.ticketCount.setTextColor(Color.BLACK);
                    holder.ticketTitle.setTextColor(Color.BLACK);
                    holder.ticketDirection.setTextColor(Color.BLACK);
                    holder.ticketuseByDate.setTextColor(Color.BLACK);

                    if (!holder.ticketuseByDate.isShown()) {
                        holder.ticketuseByDate.setText("");

                    }

                    if (addImage != null) {
                        holder.ticketImgView.setImageDrawable(addImage);
                    }

            }
        }
        // Applied after the switch so a restricted row is greyed whatever styling its case chose.
        if (isShowActivationRestriction && !pass.passedActivationRestrictions(new GregorianCalendar())) {
            holder.ticketCount.setTextColor(Color.GRAY);
            holder.ticketTitle.setTextColor(Color.GRAY);
            holder.ticketDirection.setTextColor(Color.GRAY);
            holder.ticketuseByDate.setTextColor(Color.GRAY);
        }

    }


    //show dialogs

    private void showPassIsLockedBecauseOfInvalidPhotoDialog() {
        // All lock feedback goes through the listener; the adapter shows no dialog itself.
        listener.onLockClicked(PHOTO_LOCK, null);
    }

    private void showWhyTheLockDialog(@Nullable String udid) {
        listener.onLockClicked(DEVICE_LOCK, udid);
    }

    /**
     * The argument carries the restriction message text, not a device model.
     */
    private void showWhyTheRestrictedDialog(@Nullable String udid) {
        listener.onLockClicked(TIME_RESTRICTION_LOCK, udid);
    }

    /**
     * This method moves passes once a user clicks a certain pass to use
     *
     * @param passToAddToQue we add this pass from the ui this pass can be any pass
     */
    private void movePassForActivation(final WrappedPass passToAddToQue) {
        // Flattens every row and skips each pass whose UUID matches the moved one, then splits the
        // rest by LOCKED group type. For example, rows [A,B] and [C] with B moved give the
        // unlocked list [A,C] before the rows are rebuilt.
        final ArrayList<WrappedPass> unlockedWrappedPasses = new ArrayList<>();

        final ArrayList<WrappedPass> lockedWrappedPasses = new ArrayList<>();

        for (int i = 0; i < groupedPasses.size(); i++) {
            for (int j = 0; j < groupedPasses.get(i).size(); j++) {
                final WrappedPass wrappedPass = groupedPasses.get(i).get(j);
                // Matching by UUID skips every copy with that UUID, not only the first.
                if (!wrappedPass.getPass().getUuid().equals(passToAddToQue.getPass().getUuid())) {
                    if (wrappedPass.getGroupType() == GroupType.LOCKED) {
                        lockedWrappedPasses.add(wrappedPass);
                    } else {
                        unlockedWrappedPasses.add(wrappedPass);
                    }
                }
            }
        }

        // Cleared before addAll so the rebuilt rows replace the old ones rather than being
        // appended to them.
        groupedPasses.clear();

        //Re - organize the passes.

        groupedPasses.addAll(organizePasses(addPassAccordingToGroupType(unlockedWrappedPasses),
                addPassAccordingToGroupType(lockedWrappedPasses)));
        Collections.sort(groupedPasses, new WrappedPassDateComparator());
        notifyDataSetChanged();

        // The listener is told only after the list has been rebuilt and refreshed.
        listener.onPassMovedForActivation(passToAddToQue);


    }

    /**
     * this is called when an un wrapped pass is clicked
     *
     * @param pass pass to return to activation
     */
    private void movePassForActivation(final Pass pass) {

        // The caller has already removed the pass from unGroupedPasses; this only forwards it.
        listener.onPassMovedForActivation(pass);
    }

    @Override
    public int getItemCount() {
        // Size of the list for the current mode, matching what onBindViewHolder indexes.
        int returnedSize = 0;
        if (shouldGroupPasses) {
            if (groupedPasses != null)
                returnedSize = groupedPasses.size();

        } else {
            if (unGroupedPasses != null)
                returnedSize = unGroupedPasses.size();
        }
        return returnedSize;
    }

    /**
     * This one is for grouped passes
     *
     * @param passToRemoveFromQue ui pass which we get to add to the list
     */
    public void removePassFromQueue(final WrappedPass passToRemoveFromQue) {
        // With no rows yet, the organizer builds rows for just this one pass.
        if (groupedPasses.isEmpty()) {
            PassOrganizerByGroupType passOrganizerByGroupType =
                    new PassOrganizerByGroupType();
            passOrganizerByGroupType.add(passToRemoveFromQue);
            groupedPasses.addAll(passOrganizerByGroupType.getRowedObjects());
        } else {
            boolean removedPass = false;
            // This loop adds objects in case the pass being added matches an existing pass.
            // Then it groups it as one
            for (int i = 0; i < groupedPasses.size(); i++) {
                // Getting the wrapped pass to to add
                final ArrayList<WrappedPass> wrappedPasses = groupedPasses.get(i);
                // Match keys are read from the row's first pass, and short names from the first
                // pass event, so both that pass and the returned pass need at least one pass
                // event.
                String wrappedSortingKey = wrappedPasses.get(0).getSortingKey();
                String wrappedShortName = wrappedPasses.get(0).getPass().getPassEvents().get(0).getEvent().getShortName();
                String passToAddShortName = passToRemoveFromQue.getPass().getPassEvents().get(0).getEvent().getShortName();

                if (wrappedSortingKey.equals(passToRemoveFromQue.getSortingKey()) &&
                        wrappedShortName.equals(passToAddShortName)) {
                    //you can add a pass
                    wrappedPasses.add(passToRemoveFromQue);
                    removedPass = true;
                }
            }
            // No row matched, so the organizer makes new rows for the pass and they are appended.
            if (!removedPass) {
                // the added pass does not exist so create a new one
                PassOrganizerByGroupType passOrganizerByGroupType =
                        new PassOrganizerByGroupType();
                passOrganizerByGroupType.add(passToRemoveFromQue);
                groupedPasses.addAll(passOrganizerByGroupType.getRowedObjects());
            }
        }
        // Re-sorting places the changed or new row by date before the refresh.
        Collections.sort(groupedPasses, new WrappedPassDateComparator());
        notifyDataSetChanged();
    }

    /**
     * This one is for unGrouped passes
     *
     * @param pass pass to return to the list
     */

    public void removePassFromQueue(Pass pass) {

        // Appends then re-sorts by date, so list order does not depend on the order passes are
        // returned.
        unGroupedPasses.add(pass);
        Collections.sort(unGroupedPasses, new PassDateComparator());
        notifyDataSetChanged();
    }

    public void addCloudWrappedPasses(ArrayList<ArrayList<WrappedPass>> wrappedCloudPasses) {
        // Switches to grouped mode before merging, so the next bind reads groupedPasses.
        shouldGroupPasses = true;
        mapWrappedPassesToGroupPasses(wrappedCloudPasses);
        Collections.sort(groupedPasses, new WrappedPassDateComparator());
        notifyDataSetChanged();

    }

    private void mapWrappedPassesToGroupPasses(ArrayList<ArrayList<WrappedPass>> wrappedPasses) {
        // Incoming rows are appended first so existing and new passes are regrouped together.
        // Calling addCloudWrappedPasses and then addLocalWrappedPasses therefore merges both sets
        // into one set of rows.
        groupedPasses.addAll(wrappedPasses);
        final ArrayList<WrappedPass> unlockedWrappedPasses = new ArrayList<>();
        final ArrayList<WrappedPass> lockedWrappedPasses = new ArrayList<>();
        for (int i = 0; i < groupedPasses.size(); i++) {
            for (int j = 0; j < groupedPasses.get(i).size(); j++) {
                final WrappedPass wrappedPass = groupedPasses.get(i).get(j);
                // Only LOCKED goes into the locked list; every other group type is passed on as
                // unlocked.
                if (wrappedPass.getGroupType() == GroupType.LOCKED) {
                    lockedWrappedPasses.add(wrappedPass);
                } else {
                    unlockedWrappedPasses.add(wrappedPass);
                }
            }
        }

        // Old rows are dropped; the rows returned by the organizer become the whole list.
        groupedPasses.clear();

        groupedPasses.addAll(organizePasses(addPassAccordingToGroupType(unlockedWrappedPasses),
                addPassAccordingToGroupType(lockedWrappedPasses)));
    }

    public void addLocalWrappedPasses(ArrayList<ArrayList<WrappedPass>> wrappedLocalPasses) {
        // Same merge as the cloud variant; the two differ only in name.
        shouldGroupPasses = true;
        mapWrappedPassesToGroupPasses(wrappedLocalPasses);
        Collections.sort(groupedPasses, new WrappedPassDateComparator());
        notifyDataSetChanged();
    }

    public void clear() {
        // shouldGroupPasses is not reset here; the next add call sets it.
        groupedPasses.clear();
        unGroupedPasses.clear();
        notifyDataSetChanged();
    }

    public void addLocalUnWrappedPasses(ArrayList<Pass> unWrappedLocalPasses) {
        // Appends to any passes already in the ungrouped list, then sorts the whole list by date.
        shouldGroupPasses = false;
        unGroupedPasses.addAll(unWrappedLocalPasses);
        Collections.sort(unGroupedPasses, new PassDateComparator());
        notifyDataSetChanged();

    }

    public void addCloudUnWrappedPasses(ArrayList<Pass> unWrappedCloudPasses) {
        // Same as the local variant: append, sort by PassDateComparator, refresh.
        shouldGroupPasses = false;
        unGroupedPasses.addAll(unWrappedCloudPasses);
        Collections.sort(unGroupedPasses, new PassDateComparator());
        notifyDataSetChanged();

    }

    private ArrayList<ArrayList<WrappedPass>> organizePasses(ArrayList<Pass> passesToOrganizeByZone,
                                                             @Nullable ArrayList<Pass> lockedPasses) {
        // A fresh organizer is used for each call, so no grouping state carries over between
        // calls.
        final PassOrganizerByGroupType passOrganizerByGroupType =
                new PassOrganizerByGroupType();
        Passes passes;
        // Both branches build Passes the same way; a null locked list is passed on as null.
        if (lockedPasses != null) {
            passes = new Passes(passesToOrganizeByZone, lockedPasses);
        } else {
            passes = new Passes(passesToOrganizeByZone, null);
        }
        passOrganizerByGroupType.add(passes);
        // The organizer's rows are returned as the new contents of groupedPasses.
        return passOrganizerByGroupType.getRowedObjects();
    }

    private ArrayList<Pass> addPassAccordingToGroupType(
            ArrayList<WrappedPass> wrappedPasses) {
        // Unwraps each WrappedPass in order; group types are not passed to the organizer, only the
        // locked/unlocked split made by the caller.
        final ArrayList<Pass> passes = new ArrayList<>();
        for (int i = 0; i < wrappedPasses.size(); i++) {
            final Pass pass = wrappedPasses.get(i).getPass();
            passes.add(pass);
        }
        return passes;
    }

    // drawable used as the add-to-activation icon
    private int getPlusIconDrawable() {
        // The returned id is used both as the icon and as the view tag compared in the ungrouped
        // click handlers, so it must return the same value on every call.
        return "Agency One".equals("Agency Two") ? R.drawable.buy_addcart : R.drawable.ic_add_white;
    }


    /**
     * Callback for the host. The Pass overload is used for ungrouped rows and the WrappedPass
     * overload for grouped rows. onLockClicked receives a LockType code plus the device-model
     * text, the restriction message, or null for a photo lock.
     */
    public interface UseTicketsInteractionListener {

        void onPassMovedForActivation(@NonNull Pass pass);

        void onPassMovedForActivation(@NonNull WrappedPass pass);

        void onLockClicked(@LockType int lockType, @Nullable String text);
    }

    /**
     * SOURCE retention means the annotation only guides compile-time and lint checks and is not
     * kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {DEVICE_LOCK, PHOTO_LOCK, TIME_RESTRICTION_LOCK})
    public @interface LockType {
    }
}
