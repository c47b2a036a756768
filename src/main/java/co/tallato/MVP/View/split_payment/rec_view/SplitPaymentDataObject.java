package co.tallato.MVP.View.split_payment.rec_view;

import co.tallato.sdk.Card;

/**
 * One split-payment row: a card and the amount in cents to charge to it (0 until set).
 */
public class SplitPaymentDataObject {

    private final Card card;
    private int amount;

    public SplitPaymentDataObject(Card card) {
        this.card = card;
    }

    public Card getCard() {
        return card;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
