/*
 * Shows each product bought on a receipt, with its price and any discount. Products given to the
 * constructor are paired by position with order items from setOrderItems. setOrderItems must
 * therefore be called before the first bind, and the order item list must be at least as long as
 * the product list, whose size alone sets the row count. Each bind picks the title language,
 * formats price and discount from pennies, and shows or hides the direction and discount views.
 */
package co.tallato.MVP.View.settings.purchase_history.rec_view;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.tallato.App;
import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.R;
import co.tallato.sdk.OrderItem;
import co.tallato.sdk.Product;
import co.tallato.sdk.ProductEvent;

import com.cocosw.bottomsheet.BottomSheet;

import java.util.ArrayList;

public class ReceiptFragmentAdapter extends RecyclerView.Adapter<ReceiptFragViewHolder> {

    private final String TAG = getClass().getSimpleName();
    private ArrayList<Product> products;
    /**
     * Runs parallel to products: the entry at index i holds the price and discount of the product
     * at index i. It stays null until setOrderItems is called.
     */
    private ArrayList<OrderItem> orderItems;

    public ReceiptFragmentAdapter(ArrayList<Product> products) {
        this.products = products;
    }

    public void setOrderItems(ArrayList<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    @Override
    public ReceiptFragViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new ReceiptFragViewHolder(LayoutInflater.from(App.getActivity()).inflate(R.layout.receipt_ticket_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ReceiptFragViewHolder holder, final int position) {
        Product product = products.get(position);
        OrderItem orderItem = orderItems.get(position);

        // The French name is used only when the device language is "fr" and the product has one;
        // otherwise the default label is shown.
        if (Utils.getCurrentDeviceLanguage().equals("fr") && product.getFrenchParentLabelName()!= null) {
            holder.ticketTitle.setText(product.getFrenchParentLabelName());
        }
        else {
            holder.ticketTitle.setText(product.getLabelName());
            String productLabel = product.getLabelName();
            // Builds the spoken title: "oneRide-Adult" becomes "one ride-Adult", then "one
            // rideAdult" once hyphens are removed.
            String productLabelForVoice = productLabel.replace("oneRide", "one ride").replace("-", "");
            holder.ticketTitle.setContentDescription(productLabelForVoice);
        }

        holder.ticketSubType.setText(" (" + product.getSubTypeName() + ")");
        holder.ticketPrice.setText(Utils.changePennyToDollar(orderItem.getOriginalPrice(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency()));
        if("Transit Alpha".equals("Transit Beta")){
            holder.ticketPrice.setContentDescription(holder.ticketPrice.getText().toString().replace("$","").replace("CAD", "Canadian Dollars"));
        }
        else if("Transit Alpha".equals("Transit Gamma")){
            holder.ticketPrice.setContentDescription(Utils.getAccessibilityTextCAD(holder.ticketPrice.getText().toString()));
        }
        else{
            holder.ticketPrice.setContentDescription(holder.ticketPrice.getText().toString());
        }
        // The direction row is hidden unless the app uses origin and destination. The second test
        // compares two different fixed literals, so it never adds a case.
        if (!App.isUsesOriginAndDestination()|| "Transit Alpha".equals("Transit Beta")) {
            holder.ticketDirection.setVisibility(View.GONE);
        }
        else {
            // Takes the first product event, so the product must have at least one. A "?" in its
            // name becomes " - ", turning "North?South" into "North - South".
            ProductEvent productEvent = product.getProductEvents().get(0);
            String rawRideTime = productEvent.getEventName();
            String rideTime = rawRideTime.replace("?", " - ");
            holder.ticketDirection.setText(rideTime);
        }

        // A zero discount hides both discount views. Otherwise both are shown, and the formatted
        // amount gets a leading minus sign.
        if (String.valueOf(orderItem.getDiscount()) == null || orderItem.getDiscount() == 0) {
            holder.discount.setVisibility(View.GONE);
            holder.discountlabel.setVisibility(View.GONE);
        }
        else {
            holder.discount.setVisibility(View.VISIBLE);
            holder.discountlabel.setVisibility(View.VISIBLE);
            holder.discount.setText("-"+ Utils.changePennyToDollar(orderItem.getDiscount(), AppConstants.getCurrencySymbol(), AppConstants.getCurrency()));
            if("Transit Alpha".equals("Transit Beta")){
                holder.discount.setContentDescription(holder.discount.getText().toString().replace("$","").replace("CAD", "Canadian Dollars"));
            }
            else if("Transit Alpha".equals("Transit Gamma")){
                holder.discount.setContentDescription(Utils.getAccessibilityTextCAD(holder.discount.getText().toString()));
            }
            holder.discountlabel.setText(R.string.discount);
        }
        // The date row and the more icon are hidden on every bind in this adapter.
        holder.date_ll.setVisibility(View.GONE);
        holder.ticketMoreImg.setVisibility(View.GONE);
        // Tapping the icon opens a bottom sheet built from the phistory_bottom_sheet_list menu,
        // and the chosen item's id is matched in the switch.
        holder.ticketMoreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = App.getActivity();
                BottomSheet.Builder builder = new BottomSheet.Builder(activity).sheet(R.menu.phistory_bottom_sheet_list);
                builder.listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case R.id.email:
                                Log.d(TAG, "onClick email clicked");
                                break;
                        }
                    }
                }).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts products only; orderItems is not consulted, so a shorter orderItems list fails at
        // bind time, not here.
        return products != null ? products.size() : 0;
    }
}
