/*
 * Use-tickets fragment built on UseTicketsNewImpl. It supplies its arguments, colours the offline
 * view, and marks itself as a main screen whenever it resumes. It opens the purchase screen on the
 * back stack and replaces itself with a fresh instance when a pass expires.
 */
package co.tallato.torontotransitcommision.View;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import co.tallato.MVP.View.use_tickets.UseTicketsNewImpl;
import co.tallato.MasterActivity;
import co.tallato.NavigationDrawerMasterActivity;
import co.tallato.torontotransitcommision.R;
import co.tallato.torontotransitcommision.View.BuyTickets.BuyTicketsScreenImpl;

public class UseTicketsScreen extends UseTicketsNewImpl
{
    private static final String TAG = UseTicketsScreen.class.getSimpleName();

    /**
     * The arguments are set before the fragment is attached, and onPassExpired reuses this factory
     * so the replacement gets the same settings.
     */
    public static UseTicketsScreen newInstance()
    {
        Bundle args = new Bundle();
        args.putString("PASSES", "");
        args.putBoolean("GROUP_PASSES", true);
        args.putBoolean("KEY_SHOW_USE_BY", true);
        args.putBoolean("KEY_SHOW_USES_LEFT", true);

        UseTicketsScreen fragment = new UseTicketsScreen();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Applies a fixed red to the offline view after the base class has handled view creation.
        setOfflineViewColor(Color.parseColor("#EC1C2E"));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Marks the navigation drawer's state as being on a main screen each time this fragment
        // resumes.
        NavigationDrawerMasterActivity.setIsOnOneOfTheMainScreens(true);
    }

    @Override
    public void onBuyTicketsClick()
    {
        super.onBuyTicketsClick();
        Log.d(TAG, "onBuyTicketsClick");
        // Uses the back stack so that Back returns here from the purchase screen.
        MasterActivity.switchFragmentsWithBackStack(R.id.container, new BuyTicketsScreenImpl(), true);
    }

    @Override
    public void onPassExpired()
    {
        super.onPassExpired();
        Log.d(TAG, "onPassExpired");
        // Swaps in a fresh instance without a back stack entry, so the screen showing the expired
        // pass is not kept for Back.
        MasterActivity.switchFragmentsWithoutBackStack(R.id.container, newInstance(), true);
    }
}
