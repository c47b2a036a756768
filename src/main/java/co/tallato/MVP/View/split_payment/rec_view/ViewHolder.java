/*
 * Holds the six widgets of one split-payment row, so the adapter can set card details, the amount
 * box and the seek bar without looking them up on every bind.
 */
package co.tallato.MVP.View.split_payment.rec_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.tallato.R;

public class ViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.iv_split_payment_row_card) ImageView cardIcon;
    @Bind(R.id.sb_payment_on_card) SeekBar seekBar;
    @Bind(R.id.tv_split_payment_row_card_type) TextView cardType;
    @Bind(R.id.tv_split_payment_row_total) EditText rowTotal;
    @Bind(R.id.tv_split_payment_row_card_last4) TextView lastFourOfCard;
    @Bind(R.id.tv_currency_symbol) TextView tv_currency_symbol;

    public ViewHolder (View view){
        super(view);
        // Binding here in the constructor fills every @Bind field before the adapter's
        // onBindViewHolder reads them.
        ButterKnife.bind(this, view);
    }

}
