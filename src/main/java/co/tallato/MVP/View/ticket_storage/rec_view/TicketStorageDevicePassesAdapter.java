/*
 * RecyclerView adapter for passes held on this device, plus passes locked to another device,
 * merged into one list by appending. Rows show the same title, route and expiry as the cloud list.
 * The icon and the tap action depend on the pass status. USING, EXPIRED and USES_GONE passes show
 * a lock, and so do USABLE passes that have a lock expiration time; tapping the lock explains why.
 * Other USABLE passes show an upload icon, and tapping it checks the fragment's static
 * connectivity status, then transfers the pass to "cloud". A PassOnClickListener built at bind
 * time carries each row's choice.
 */
package co.tallato.MVP.View.ticket_storage.rec_view;

import android.app.Activity;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.tallato.App;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.Presenter.ticket_storage.TicketStoragePresenter;
import co.tallato.MVP.View.ticket_storage.TicketStorageViewImpl;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Pass;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

public class TicketStorageDevicePassesAdapter extends RecyclerView.Adapter<TicketStorageViewHolder> {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Created empty in the constructor and only ever appended to or cleared, so it is never null.
     */
    private ArrayList<Pass> passes;

    private TicketStoragePresenter presenter;

    public TicketStorageDevicePassesAdapter(TicketStoragePresenter presenter) {
        this.passes = new ArrayList<>();
        this.presenter = presenter;
    }


    /**
     * Appends, so repeated calls without clearAllPasses produce duplicate rows; the fragment
     * clears before each reload.
     */
    public void addPasses(ArrayList<Pass> passes) {
        this.passes.addAll(passes);
    }

    @Override
    public TicketStorageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TicketStorageViewHolder(LayoutInflater.from(App.getActivity()).inflate(R.layout.ticket_storage_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TicketStorageViewHolder holder, int position) {
        // Every row's icon gets the save-to-cloud description, including rows whose icon is then
        // set to a lock.
        holder.icon.setContentDescription(App.getContext().getString(R.string.save_to_cloud));
        final Activity activity = App.getActivity();
        final Pass pass = passes.get(position);

        // The French label is used only when the language is "fr" and the label exists. The spoken
        // text expands "oneRide" and drops hyphens, as in the cloud list.
        if (Utils.getCurrentDeviceLanguage().equals("fr") && pass.getFrenchParentLabelName() != null) {
            holder.title.setText(pass.getFrenchParentLabelName());
            holder.title.setContentDescription(pass.getFrenchParentLabelName().replace("oneRide", "one ride").replace("-", ""));
        } else {
            holder.title.setText(pass.getLabelName());
            holder.title.setContentDescription(pass.getLabelName().replace("oneRide", "one ride").replace("-", ""));
        }

        holder.description.setText(getRoute(pass));
        holder.description.setContentDescription(getRoute(pass).replace("oneRide", "one ride").replace("-", ""));

        Calendar calendar = pass.getExpiration();
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // With no expiration the builder stays empty, which clears any date left in a recycled
        // holder.
        if (calendar != null) {
            String formattedDate = App.getSimpleDateFormat().format(calendar.getTime());
            builder.append(activity.getString(R.string.ticketStorage_use_by_XXX, formattedDate));
        }
        holder.expiration.setText(builder, TextView.BufferType.SPANNABLE);

        Log.d(TAG, pass.getStaticStatus() + pass.getStatus());
        String passStatus = pass.getStatus();
        // A switch on a String throws NullPointerException on null, so the status must be
        // non-null. A status outside these four cases leaves the icon and listener as the recycled
        // holder last had them.
        switch (passStatus) {
            case "USING":
                holder.icon.setImageResource(R.drawable.row_lock);
                holder.icon.setOnClickListener(
                        new PassOnClickListener(pass, true, App.getActivity().getResources().getString(R.string.using_status_lock_message)));
                break;
            case "EXPIRED":
                holder.icon.setImageResource(R.drawable.row_lock);
                holder.icon.setOnClickListener(
                        new PassOnClickListener(pass, true, App.getActivity().getResources().getString(R.string.expired_ticket_message)));
                break;
            case "USABLE":
                String ouidString = Build.MODEL;
                try {
                    ouidString = URLEncoder.encode(Build.MODEL, "UTF-8").replace("+", " ");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String passDeviceName = pass.getLockedToDeviceModel().replace("+", " ");
                Log.d(TAG, pass.getLabelName() + " : " +passDeviceName + "---" + Build.MODEL);
                // The choice rests only on whether a lock expiration time is set; the device model
                // strings above feed only the log line. A set time means the pass is locked, so
                // the user is asked to wait.
                if (pass.getLockedToDeviceExpirationTime() != null) {
                    holder.icon.setImageResource(R.drawable.row_lock);
                    holder.icon.setOnClickListener(
                            new PassOnClickListener(pass, true, App.getActivity().getResources().getString(R.string.please_wait_for_lock_icon_to_disappear)));
                } else {
                    holder.icon.setImageResource(R.drawable.cloudsettings_upload_to_cloud);
                    // Only this branch builds an unlocked listener, so it is the only path to
                    // transferPass; its message is null because no dialog is shown.
                    holder.icon.setOnClickListener(
                            new PassOnClickListener(pass, false, null));
                }
                break;
            case "USES_GONE":
                holder.icon.setImageResource(R.drawable.row_lock);
                holder.icon.setOnClickListener(
                        new PassOnClickListener(pass, true, App.getActivity().getResources().getString(R.string.uses_gone_ticket_message)));
                break;
        }
    }

    private void transferPass(Pass pass, View v) {
        // DISCONNECTED, UNKNOWN and SUSPENDED count as offline and show the error dialog instead
        // of calling the presenter.
        if (TicketStorageViewImpl.getConnectivityStatus().getState().equals(NetworkInfo.State.DISCONNECTED)
                || TicketStorageViewImpl.getConnectivityStatus().getState().equals(NetworkInfo.State.UNKNOWN)
                || TicketStorageViewImpl.getConnectivityStatus().getState().equals(NetworkInfo.State.SUSPENDED)) {
            showConnectionErrorDialog();
        } else {
            presenter.transferPass(pass, "cloud");
            v.announceForAccessibility(App.getContext().getString(R.string.accessibility_transferring_pass_to_cloud));
        }
        // Refreshes the list whether or not a transfer started.
        notifyDataSetChanged();
    }

    /**
     * Reads only the first pass event, so each pass needs at least one. For the "One Ticket"
     * organization the venue name is used; otherwise the event name is used.
     */
    private String getRoute(Pass pass) {
        return TallatoSDK.SDKUtility.getOrganization().equals("One Ticket")
                ? pass.getPassEvents().get(0).getEvent().getVenueName() : pass.getPassEvents().get(0).getEvent().getName();
    }

    @Override
    public int getItemCount() {
        return passes != null ? passes.size() : 0;
    }

    /**
     * Every locked listener built in onBindViewHolder passes a string, so the message here comes
     * from a resource.
     */
    private void showWhyTheLockDialog(String message) {
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.why_the_lock_dialog_title)
                .content(message)
                .positiveText(R.string.ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private static void showConnectionErrorDialog() {
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.con_error_title)
                .content(R.string.con_error_body)
                .negativeText(R.string.dialog_dismiss)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public void clearAllPasses() {
        // No null guard is needed because the list is created in the constructor.
        passes.clear();
        notifyDataSetChanged();
    }

    public void addLockedToOtherDevicePasses(ArrayList<Pass> passes) {
        // Goes into the same list as addPasses, so locked rows sit after or before device rows
        // depending on which the presenter sends first.
        this.passes.addAll(passes);
    }

    /**
     * Holds the decision made at bind time, so a tap acts on that row's pass and status without
     * reading the status again.
     */
    private class PassOnClickListener implements View.OnClickListener {
        private Pass pass;
        private boolean isALockedPass = false;
        private String message = null;

        public PassOnClickListener(Pass pass, boolean isALockedPass, @Nullable String message) {
            this.pass = pass;
            this.isALockedPass = isALockedPass;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            // A locked pass only explains itself; an unlocked one starts the transfer with the
            // tapped view, which is used for the accessibility announcement.
            if (isALockedPass)
                showWhyTheLockDialog(message);
            else
                transferPass(pass, v);
        }
    }
}
