/*
 * Shows the ticket cart in a list, one row per group of products. Each row shows the first
 * product's label, the group size as the quantity, and the sale price times the quantity as
 * currency text. Rows are recycled through a view holder kept in the row's tag. A minus icon sends
 * the group's first product to the callback, and the icon is hidden when no callback was given.
 */
package co.tallato.MVP.View.buy_tickets;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.tallato.Helpers.AppConstants;
import co.tallato.Helpers.Utils;
import co.tallato.R;
import co.tallato.sdk.Product;

import java.util.ArrayList;

public class BuyTicketsCartAdapter extends BaseAdapter {
private static final String TAG = "BuyTicketsCartAdapter";

    private Context context;
    /**
     * Each inner list is one row and its size is the quantity; getView reads element 0, so an
     * empty inner list throws.
     */
    private ArrayList<ArrayList<Product>> products;
    private AdapterCallback callback;

    public BuyTicketsCartAdapter(Activity context, ArrayList<ArrayList<Product>> cart, AdapterCallback onCallback){
        // Only the application context is kept, and it is used just to get a layout inflater.
        this.context = context.getApplicationContext();
        this.products = cart;
        this.callback = onCallback;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The first product stands for the whole group, so every item in a group is assumed to
        // share label and price.
        final Product p = products.get(position).get(0);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView != null ) {
            viewHolder = (ViewHolder) convertView.getTag();

        }else {
            convertView = inflater.inflate(R.layout.row_cart_row, parent, false);
            viewHolder = new ViewHolder(convertView);
            viewHolder.type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
            viewHolder.price = (TextView)convertView.findViewById(R.id.tv_price);
            viewHolder.minus = (ImageView)convertView.findViewById(R.id.iv_minus);
            convertView.setTag(viewHolder);

        }

        // For example, three products with a sale price of 250 give 750, which changePennyToDollar
        // formats with the current currency symbol.
        int quantity = products.get(position).size();
        viewHolder.type.setText(p.getLabelName());
        viewHolder.quantity.setText(quantity+"");
        viewHolder.price.setText(Utils.changePennyToDollar(p.getSalePrice()*quantity, AppConstants.getCurrencySymbol(),AppConstants.getCurrency()));

        if(callback != null){
            // A new listener is set on every bind and replaces any left on a recycled row, so a
            // click reports the product at the current position.
            viewHolder.minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.itemRemoved(p);
                }
            });
        }else {
            // The callback is fixed at construction, so either every row shows the minus icon or
            // none does.
            viewHolder.minus.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView minus;
        TextView price;
        TextView quantity;
        TextView type;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    public interface AdapterCallback {
        void itemRemoved(Product product);

    }
}
