/*
 * RecyclerView adapter for passes stored in the cloud. Each row shows a title, the route, an
 * optional expiry date and a download icon. A tap on the icon reads the fragment's static
 * connectivity status, then either shows a connection error or asks the presenter to transfer the
 * pass to "device". The list arrives through setPasses by reference, and the fragment triggers
 * most refreshes.
 */
package co.tallato.MVP.View.ticket_storage.rec_view;

import android.app.Activity;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.tallato.App;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.Presenter.ticket_storage.TicketStoragePresenter;
import co.tallato.MVP.View.ticket_storage.TicketStorageViewImpl;
import co.tallato.R;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.Pass;

import com.afollestad.materialdialogs.MaterialDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class TicketStorageCloudPassesAdapter extends RecyclerView.Adapter<TicketStorageViewHolder> {

    /**
     * Null until setPasses is called; getItemCount and clearAllPasses treat null as an empty list.
     */
    private ArrayList<Pass> passes;

    private TicketStoragePresenter presenter;

    public TicketStorageCloudPassesAdapter(TicketStoragePresenter presenter) {
        this.presenter = presenter;
    }

    public void setPasses(ArrayList<Pass> passes) {
        this.passes = passes;
    }

    @Override
    public TicketStorageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the app's current activity rather than the parent's context, attaching to
        // the parent only for layout parameters.
        return new TicketStorageViewHolder(LayoutInflater.from(App.getActivity()).inflate(R.layout.ticket_storage_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TicketStorageViewHolder holder, int position) {
        holder.icon.setContentDescription(App.getContext().getString(R.string.save_to_device));
        final Activity activity = App.getActivity();
        final Pass pass = passes.get(position);
        final ImageView imageView = holder.icon;

        // The French label is used only when the device language is "fr" and that label is
        // non-null; otherwise labelName is used. The spoken text expands "oneRide" and strips
        // hyphens, so "oneRide-Adult" becomes "one ride-Adult" and then "one rideAdult".
        if (Utils.getCurrentDeviceLanguage().equals("fr") && pass.getFrenchParentLabelName() != null) {
            holder.title.setText(pass.getFrenchParentLabelName());
            holder.title.setContentDescription(pass.getFrenchParentLabelName().replace("oneRide", "one ride").replace("-", ""));
        } else {
            holder.title.setText(pass.getLabelName());
            holder.title.setContentDescription(pass.getLabelName().replace("oneRide", "one ride").replace("-", ""));
        }
        holder.description.setText(getRoute(pass));
        holder.description.setContentDescription(getRoute(pass).replace("oneRide", "one ride").replace("-", ""));

        // With no expiration the builder stays empty, which clears any date left in a recycled
        // holder.
        Calendar calendar = pass.getExpiration();
        SpannableStringBuilder builder = new SpannableStringBuilder();

        if (calendar != null) {
            SimpleDateFormat expDate = new SimpleDateFormat("MM/dd/yyyy");
            // Formatting uses the app-wide date format held by App.
            String formattedDate = App.getSimpleDateFormat().format(calendar.getTime());
            builder.append(activity.getString(R.string.ticketStorage_use_by_XXX, formattedDate));
        }
        holder.expiration.setText(builder, TextView.BufferType.SPANNABLE);


        imageView.setImageResource(R.drawable.cloudsettings_download_to_device);
        // A new listener on each bind captures this row's pass, so a recycled holder never
        // transfers the pass it showed earlier.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transferPass(pass, v);
            }
        });

    }

    private void transferPass(Pass pass, View view) {

        // Uses the same three offline states as the fragment's connection listener.
        if (TicketStorageViewImpl.getConnectivityStatus().getState().equals(NetworkInfo.State.DISCONNECTED)
                || TicketStorageViewImpl.getConnectivityStatus().getState().equals(NetworkInfo.State.UNKNOWN)
                || TicketStorageViewImpl.getConnectivityStatus().getState().equals(NetworkInfo.State.SUSPENDED)) {
            showConnectionErrorDialog();
        }else {
            presenter.transferPass(pass, "device");
            view.announceForAccessibility(App.getContext().getString(R.string.accessibility_transferring_pass_to_device));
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
     * Static because it builds the dialog from App.getActivity, not from adapter state.
     */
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
        // Clears the list object shared with the caller rather than dropping the reference.
        if (passes != null)
            passes.clear();
        notifyDataSetChanged();
    }


}
