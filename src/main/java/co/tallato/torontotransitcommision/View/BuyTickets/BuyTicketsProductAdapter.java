/*
 * Lists buyable products, each with a plus button that adds the product to the cart through the
 * callback. Products with a non-blank alert message first show a confirmation dialog. This is
 * tracked in the static alerts map, which BuyTicketsCartAdapter shares: an entry counts the items
 * added since the alert was accepted, cart removals lower it, and cancelling the dialog removes
 * it. A missing or zero entry means the dialog shows on the next add. createNewAlerts resets the
 * map for every adapter at once.
 */
package co.tallato.torontotransitcommision.View.BuyTickets;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.tallato.App;
import co.tallato.Helpers.Utils;
import co.tallato.sdk.Product;
import co.tallato.torontotransitcommision.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class BuyTicketsProductAdapter extends BaseAdapter
{
    private static final String TAG = "BuyTicketsProductAdapter";
    private ArrayList<Product> productArrayList;
    // Product uuid -> number of items added since its alert was shown
    public static HashMap<String, Integer> alerts;
    private Context context;
    private AdapterCallback callback;

    /**
     * Replaces the backing list; rows only change after notifyDataSetChanged is called on this
     * adapter.
     */
    public void setProductArrayList(ArrayList<Product> productArrayList)
    {
        this.productArrayList = productArrayList;
    }

    public interface AdapterCallback
    {
        void itemAdded(Product currentProduct);
    }

    public BuyTicketsProductAdapter(Activity activity, ArrayList<Product> _productArrayList, AdapterCallback _callback)
    {
        context = activity.getApplicationContext();
        this.productArrayList = _productArrayList;
        this.callback = _callback;
        // Creates the shared map only when absent, so counts survive new adapter instances until
        // createNewAlerts replaces the map.
        if (alerts == null)
            alerts = new HashMap<>();
    }

    @Override
    public int getCount()
    {
        return productArrayList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return productArrayList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final Product currentProduct = productArrayList.get(position);
        ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);

        if (convertView != null)
            holder = (ViewHolder) convertView.getTag();
        else
        {
            convertView = inflater.inflate(R.layout.row_buy_tickets_ttc, parent, false);
            holder = new ViewHolder(convertView);
            holder.type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.plus = (ImageView) convertView.findViewById(R.id.iv_plus);
            convertView.setTag(holder);
        }

        holder.type.setText(currentProduct.getLabelName());
        holder.price.setText(Utils.makePennyAmountsPretty(currentProduct.getSalePrice()));

        // A final copy of the row view lets the click listener make its accessibility announcement
        // from this row.
        final View finalConvertView = convertView;
        holder.plus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String s = currentProduct.getLabelName() + " " + currentProduct.getAlertMessage();

                // A null or whitespace-only alert message skips the dialog logic entirely and adds
                // the item without touching the map.
                if (currentProduct.getAlertMessage() != null && !currentProduct.getAlertMessage().trim().equals(""))
                {
                    // alertAlreadyShowed also records a count of 1 when it returns false, so it
                    // must run before showAlerts.
                    if (alertAlreadyShowed(currentProduct))
                    {
                        // The item is added first and then counted: with an entry of 1, a second
                        // tap yields 2, matching two such items in the cart.
                        callback.itemAdded(currentProduct);
                        updateAlerts(currentProduct);
                        finalConvertView.announceForAccessibility(currentProduct.getLabelName()
                                + App.getContext().getResources().getString(R.string.accessibility_ticket_added_to_cart));
                    }
                    else
                        showAlerts(currentProduct, finalConvertView);
                }
                else
                {
                    callback.itemAdded(currentProduct);
                }
            }
        });

        return convertView;
    }

    /**
     * Returns true when the product has a non-zero entry. Otherwise it sets the entry to 1, either
     * from absent or from 0, and returns false so the caller shows the dialog. That 1 stands for
     * the item that Continue will add.
     */
    private boolean alertAlreadyShowed(Product productToAdd)
    {
        if (alerts.containsKey(productToAdd.getUuid()) && alerts.get(productToAdd.getUuid()) != 0)
            return true;

        updateAlerts(productToAdd);
        return false;
    }

    /**
     * Increments the product's entry, starting it at 1 when there is none.
     */
    private void updateAlerts(Product productToAdd)
    {
        if (alerts.get(productToAdd.getUuid()) != null)
        {
            int currentValue = alerts.get(productToAdd.getUuid());
            alerts.put(productToAdd.getUuid(), currentValue + 1);
        }
        else
        {
            alerts.put(productToAdd.getUuid(), 1);
        }
    }

    /**
     * Lowers an existing entry by one, so it can reach 0 and make the next add show the alert
     * again. Products with no entry are left alone.
     */
    public static void updateAlertOnItemRemoved(Product currentProduct)
    {
        if (alerts.containsKey(currentProduct.getUuid()))
        {
            int currentValue = alerts.get(currentProduct.getUuid());
            alerts.put(currentProduct.getUuid(), currentValue - 1);
        }
    }

    /**
     * positiveClicked lets the dismiss listener tell Continue apart from every other way of
     * closing the dialog, since only Continue should keep the entry and add the item.
     */
    private void showAlerts(final Product currentProduct, final View view)
    {
        final AtomicBoolean positiveClicked = new AtomicBoolean(false);
        new MaterialDialog.Builder(App.getActivity())
                .title(R.string.product_alert_title)
                .content(currentProduct.getAlertMessage())
                .positiveText(R.string.continue_key)
                .negativeText(R.string.dialog_cancel)
                .callback(new MaterialDialog.ButtonCallback()
                {
                    @Override
                    public void onPositive(MaterialDialog dialog)
                    {
                        super.onPositive(dialog);
                        positiveClicked.set(true);
                        callback.itemAdded(currentProduct);
                        view.announceForAccessibility(currentProduct.getLabelName()
                                + App.getContext().getResources().getString(R.string.accessibility_ticket_added_to_cart));
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog)
                    {
                        super.onNegative(dialog);
                        itemBeingCancelledAfterViewingProductAlert(currentProduct);
                        BuyTicketsProductAdapter.alerts.remove(currentProduct.getUuid());
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        // Any close without Continue is handled the same way as Cancel: it is
                        // logged and the entry is removed.
                        if (!positiveClicked.get())
                        {
                            itemBeingCancelledAfterViewingProductAlert(currentProduct);
                            BuyTicketsProductAdapter.alerts.remove(currentProduct.getUuid());
                        }
                    }
                })
                .show();
    }

    /**
     * Reports the cancellation to Answers as a custom event carrying the product's uuid and label.
     */
    private void itemBeingCancelledAfterViewingProductAlert(Product currentProduct)
    {
        Answers.getInstance().logCustom(
                new CustomEvent("Cancelled Item After Viewing Product Alert")
                        .putCustomAttribute("Item ID", currentProduct.getUuid())
                        .putCustomAttribute("Item Name", currentProduct.getLabelName()));
    }

    /**
     * Discards all counts, so each product's alert shows again on its next add.
     */
    public void createNewAlerts()
    {
        alerts = new HashMap<>();
    }

    static class ViewHolder
    {
        TextView type;

        TextView price;

        ImageView plus;

        public ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
