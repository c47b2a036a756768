/*
 * Lists past receipts and opens a receipt screen when a row is tapped. Receipts arrive through
 * setReceipts, which appends to an internal list, while clear empties that list and notifies the
 * RecyclerView. onBindViewHolder formats the purchase date and time, the reference number and the
 * total, then builds spoken descriptions from the text it has just set, so those steps must stay
 * in this order. A fragment given through setReceiptFragment is reused for every tap; without one,
 * each tap creates a new ReceiptFragment.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.View.settings.purchase_history.ReceiptFragment;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.Receipt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PurchaseHistoryAdapter extends RecyclerView.Adapter<PassesViewHolder>{
    /**
     * Starts empty and is only appended to or cleared, never replaced, so the null check in
     * getItemCount does not fire for it.
     */
    private ArrayList<Receipt> receipts = new ArrayList<>();
    /**
     * Shared by all rows: each tap overwrites its arguments with the tapped receipt before the
     * fragment is shown.
     */
    private Fragment receiptFragment;

    @Override
    public PassesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PassesViewHolder(LayoutInflater.from(App.getActivity()).inflate(R.layout.purchase_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PassesViewHolder holder, int position) {
        final Receipt receipt = receipts.get(position);
        Date timePurchased = receipt.getTimePurchased().getTime();
        SimpleDateFormat timeFormat;
        // Follows the device's 12- or 24-hour setting; for 14:05 this prints "14:05", or "02:05
        // PM" in an English locale.
        if(DateFormat.is24HourFormat(App.getContext())){
            timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        }
        else{
            timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        }
        holder.timePurchased.setText(App.getSimpleDateFormat().format(timePurchased) + " " + timeFormat.format(timePurchased));
        holder.refNumber.setText(receipt.getReferenceNumber());
        holder.receiptTotal.setText(Utils.changePennyToDollar(receipt.getTotal(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (receiptFragment != null) {
                    Bundle args = new Bundle();
                    args.putParcelable("receipt", receipt);
                    receiptFragment.setArguments(args);
                    MasterActivity.switchFragmentsWithBackStack(R.id.container, receiptFragment, true);
                } else {
                    MasterActivity.switchFragmentsWithBackStack(R.id.container, ReceiptFragment.newInstance(receipt), true);
                }
            }
        });
        String orderNumberText = App.getActivity().getString(R.string.order_number_is);
        // Spaces out the reference number so a screen reader reads it one character at a time.
        // ".(?!$)" matches every character except the last, and "$0 " appends a space after each
        // match. For "A-10" this gives "A - 1 0", then "A dash 1 0", then "A dash 1 zero".
        String orderNumber = receipt.getReferenceNumber().replaceAll(".(?!$)", "$0 ").replace("-","dash").replace("0","zero");
        orderNumberText = String.format(orderNumberText, orderNumber);
        holder.refNumber.setContentDescription(orderNumberText);
        // Both tests compare two different fixed literals, so the final else sets the description:
        // the order sentence, " Purchased on", the time text, "Total: is" and the total text,
        // joined exactly as written.
        if("Transit Alpha".equals("Transit Beta")){
            holder.linearLayoutPurchaseHistoryItem.setContentDescription(orderNumberText + " Purchased on" + holder.timePurchased.getText().toString() + "Total: is" + holder.receiptTotal.getText().toString().replace("$","").replace("CAD","Canadian Dollars"));
        }
        else if("Transit Alpha".equals("Transit Gamma")){
            holder.linearLayoutPurchaseHistoryItem.setContentDescription(Utils.getAccessibilityTextCAD(orderNumberText + " Purchased on" + holder.timePurchased.getText().toString() + "Total: is" + holder.receiptTotal.getText().toString()));
        }
        else{
            holder.linearLayoutPurchaseHistoryItem.setContentDescription(orderNumberText + " Purchased on" + holder.timePurchased.getText().toString() + "Total: is" + holder.receiptTotal.getText().toString());
        }

    }

    @Override
    public int getItemCount() {
        return receipts != null ? receipts.size() : 0;
    }

    /**
     * Appends rather than replaces and sends no change notification, so the caller must notify the
     * adapter. A null argument throws.
     */
    public void setReceipts(ArrayList<Receipt> receiptsToAdd) {
        this.receipts.addAll(receiptsToAdd);
    }

    public void setReceiptFragment(Fragment receiptFragment) {
        this.receiptFragment = receiptFragment;
    }

    /**
     * Empties the list and redraws at once. Call it before setReceipts to replace the rows rather
     * than add to them.
     */
    public void clear() {
        receipts.clear();
        notifyDataSetChanged();
    }
}
