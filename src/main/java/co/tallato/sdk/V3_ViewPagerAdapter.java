package co.tallato.sdk;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import java.util.ArrayList;

public class V3_ViewPagerAdapter extends FragmentStatePagerAdapter {
    public static String TAG = V3_ViewPagerAdapter.class.getSimpleName();

    /**
     * Passed to each V3_QrFragment as its payload type. The list constructor uses IATA_PAYLOAD and
     * the combined constructor uses ENCRYPTED_PAYLOAD.
     */
    private static final int ENCRYPTED_PAYLOAD = 0;
    private static final int IATA_PAYLOAD = 1;

    private ArrayList<String> qrPasses;
    private int typeOfQr;

    /**
     * Create a new Adapter for the ViewPager used for scanning QR Codes
     * @param fragmentManager : The activities {@link FragmentManager}
     * @param qrPasses : A list of all the QR codes that need to be displayed
     */
    public V3_ViewPagerAdapter(FragmentManager fragmentManager, ArrayList<String> qrPasses) {
        super(fragmentManager);
        // The caller's list is stored without copying, so getCount follows it.
        this.qrPasses = qrPasses;
        this.typeOfQr = IATA_PAYLOAD;
    }

    /**
     * Create a new Adapter for the ViewPager used for scanning QR Codes
     * @param fragmentManager : The activities {@link FragmentManager}
     * @param combinedQr : If there is a combined QR code in this session
     */
    public V3_ViewPagerAdapter(FragmentManager fragmentManager, String combinedQr) {
        super(fragmentManager);
        // A combined code is shown as one page, so getCount returns 1.
        this.qrPasses = new ArrayList<>();
        this.qrPasses.add(combinedQr);
        this.typeOfQr = ENCRYPTED_PAYLOAD;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "getItem() called with: position = [" + position + "]");

        // position comes from the pager within 0..getCount()-1.
        return V3_QrFragment.newInstance(this.qrPasses.get(position), this.typeOfQr);
    }

    @Override
    public int getCount() {
        return this.qrPasses.size();
    }
}
