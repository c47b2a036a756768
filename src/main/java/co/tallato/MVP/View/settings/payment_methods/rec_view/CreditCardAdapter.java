/*
 * Shows the saved cards in a RecyclerView and deletes them on request. The list arrives through
 * setCards, and each row is filled from a Card, with its brand icon taken from CreditCardFactory.
 * remove sends a DeleteCardRequest. Only when that request succeeds is the card taken out of the
 * shared list and the view refreshed, and then the callback is told if no cards are left. On an
 * error a message is shown and the list stays as it was.
 */
package co.tallato.MVP.View.settings.payment_methods.rec_view;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import co.tallato.App;
import co.tallato.R;
import co.tallato.sdk.BMErrors;
import co.tallato.sdk.Card;
import co.tallato.sdk.DeleteCardRequest;

import java.util.ArrayList;

public class CreditCardAdapter extends RecyclerView.Adapter<ViewHolder> {

    private Context context;
    /**
     * Null until setCards runs; getItemCount counts a null list as zero rows.
     */
    private ArrayList<Card> cards;
    private AdapterCallback callback;

    public CreditCardAdapter(Context context, AdapterCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.payment_methods_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Card card = cards.get(position);
        holder.linearLayoutSwipeDel.setContentDescription("swipe to delete or tap on undo to cancel");
        holder.cardImage.setImageDrawable(CreditCardFactory.getCreditCardDrawable(context, card.getTypeName()));
        holder.cardTitle.setText(card.getNickname());
        // The body reads brand then last four digits, e.g. a Visa ending 1234 shows "Visa -
        // *1234".
        holder.cardBody.setText(String.format("%s - *%s", card.getTypeName(), card.getLastFour()));
    }

    /**
     * view anchors the Snackbar; when it is null the same message goes out as a Toast instead.
     */
    public void remove(final View view, final int position) {

        // Ignores positions past the end, e.g. with 3 cards position 3 does nothing because 2 >= 3
        // is false.
        if ((cards.size() - 1) >= position) {

            final Card cardToRemove = cards.get(position);

            new DeleteCardRequest(
                    App.getActivity(),
                    new DeleteCardRequest.DeleteCardRequestListener() {
                        @Override
                        public void onDeleteCardRequestSuccess() {
                            if (view != null) {
                                Snackbar.make(view, R.string.card_removed, Snackbar.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, R.string.card_removed, Toast.LENGTH_SHORT).show();
                            }
                            // The card leaves the local list only after the delete request
                            // succeeds, so a failed delete keeps its row.
                            cards.remove(position);
                            notifyDataSetChanged();
                            if (callback != null && (cards == null || cards.size() <= 0)) {
                                callback.cardsListIsEmpty();
                            }
                        }

                        @Override
                        public void onDeleteCardRequestError(BMErrors bmErrors) {
                            if (view != null) {
                                // Only the first error in the response is shown to the user.
                                Snackbar.make(view, "Error: " + bmErrors.getErrors().get(0).getMessage(),
                                        Snackbar.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context,
                                        "Error: " + bmErrors.getErrors().get(0).getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    App.getContext().getResources().getString(R.string.removing_card),
                    cardToRemove
            ).execute();
        }

    }

    @Override
    public int getItemCount() {
        return cards != null ? cards.size() : 0;
    }

    public void setCards(ArrayList<Card> cards) {
        // Does not call notifyDataSetChanged, so the caller must refresh the view after handing in
        // a new list.
        this.cards = cards;
    }

    /**
     * Returns the list the adapter holds, not a copy, so changes to it change the rows shown.
     */
    public ArrayList<Card> getCardsFromAdapter() {
        return cards;
    }

    /**
     * Called after a successful delete leaves the list empty.
     */
    public interface AdapterCallback {
        public void cardsListIsEmpty();
    }
}
