/*
 * Binds saved payment cards to list rows, showing each card's nickname, a line ending in its last
 * four digits, and an icon chosen by card type. Inflated rows keep a view holder in their tag, so
 * recycled rows skip the view lookups.
 */
package co.tallato.MVP.View.confirm_purchase;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.tallato.MVP.View.settings.payment_methods.rec_view.CreditCardFactory;
import co.tallato.R;
import co.tallato.sdk.Card;

import java.util.ArrayList;

public class ConfirmPurchasePaymentAdapter extends BaseAdapter {

    private ArrayList<Card> cards;
    /**
     * The context must be an Activity, because getView casts it to get the layout inflater and any
     * other Context throws ClassCastException.
     */
    private Context mContext;

    public ConfirmPurchasePaymentAdapter(Context ctxt, ArrayList<Card> cards) {
        mContext = ctxt;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int i) {
        return cards.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.row_payment_method, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_card_nickname = (TextView) view.findViewById(R.id.tv_card_nickname);
            viewHolder.mCardNumber = (TextView) view.findViewById(R.id.tv_card_info);
            viewHolder.mImageView = (ImageView) view.findViewById(R.id.iv_card_icon);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.tv_card_nickname.setText(cards.get(i).getNickname());
        // The last four digits are appended right after the string resource, with no separator
        // added here.
        viewHolder.mCardNumber.setText(mContext.getResources().getString(R.string.view_payment_dummy_info) + cards.get(i).getLastFour());
        // CreditCardFactory picks the drawable from the card's type name.
        viewHolder.mImageView.setImageDrawable(CreditCardFactory.getCreditCardDrawable(mContext, cards.get(i).getTypeName()));

        return view;
    }

    /**
     * The fields are filled once by findViewById when a row is inflated and reused on every later
     * bind.
     */
    public static class ViewHolder {

        TextView tv_card_nickname;
        TextView mCardNumber;
        ImageView mImageView;
    }
}
