/*
 * Backs the cart list, where each row is one group of identical products showing the label, the
 * group size as quantity and the summed price. The minus button appears only when a removal
 * callback is supplied. It first lowers the product's shared alert count in
 * BuyTicketsProductAdapter and then reports the removed product. When that count drops to zero,
 * the next add of the product shows its alert again.
 */
package co.tallato.torontotransitcommision.View.BuyTickets;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.tallato.Helpers.Utils;
import co.tallato.sdk.Product;
import co.tallato.torontotransitcommision.R;

import java.util.ArrayList;

public class BuyTicketsCartAdapter extends BaseAdapter
{
    private static final String TAG = "BuyTicketsCartAdapter";
    /**
     * Each inner list holds copies of one product, and getView reads its first element, so an
     * inner list must not be empty.
     */
    private ArrayList<ArrayList<Product>> products;
    private Context context;
    private AdapterCallback callback;

    public BuyTicketsCartAdapter(Activity activity, ArrayList<ArrayList<Product>> productArrayList, AdapterCallback _callback)
    {
        context = activity.getApplicationContext();
        this.products = productArrayList;
        this.callback = _callback;
    }

    public interface AdapterCallback
    {
        void itemRemoved(Product removedProduct);
    }

    @Override
    public int getCount()
    {
        return products.size();
    }

    @Override
    public Object getItem(int position)
    {
        return products.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final Product currentProduct = products.get(position).get(0);
        ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Recycled rows carry their holder in the view tag, which is set below when the row is
        // first inflated.
        if (convertView != null)
            holder = (ViewHolder) convertView.getTag();

        else
        {
            convertView = inflater.inflate(R.layout.row_cart_row, parent, false);
            holder = new ViewHolder(convertView);
            holder.type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.minus = (ImageView) convertView.findViewById(R.id.iv_minus);
            convertView.setTag(holder);
        }

        // Example: an inner list of 3 products with sale price 325 shows quantity 3 and passes 975
        // to the Utils formatter.
        int currentQuantity = products.get(position).size();
        holder.type.setText(currentProduct.getLabelName());
        holder.quantity.setText("" + products.get(position).size());
        holder.price.setText(Utils.makePennyAmountsPretty(currentProduct.getSalePrice() * currentQuantity));

        // The listener is set on every bind so it captures this row's product rather than the one
        // the recycled view showed before.
        if (callback != null)
        {
            holder.minus.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Removal goes ahead only once the product adapter has created its alerts map,
                    // because updateAlertOnItemRemoved reads that map directly.
                    if (BuyTicketsProductAdapter.alerts != null)
                    {
                        BuyTicketsProductAdapter.updateAlertOnItemRemoved(currentProduct);
                        callback.itemRemoved(currentProduct);
                    }
                }
            });
        }
        else
        {
            holder.minus.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Its fields are filled by findViewById in getView when a row is first inflated, and it is
     * kept in the row's tag for reuse.
     */
    static class ViewHolder
    {
        TextView type;

        TextView quantity;

        TextView price;

        ImageView minus;

        public ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
