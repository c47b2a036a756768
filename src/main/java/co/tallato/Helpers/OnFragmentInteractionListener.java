package co.tallato.Helpers;

import android.net.Uri;

/**
 * Implemented by activities to receive interactions from their fragments.
 */
public interface OnFragmentInteractionListener {
    /**
     * Passes the interaction to the host activity as a Uri.
     */
    void onFragmentInteraction(Uri uri);
}
