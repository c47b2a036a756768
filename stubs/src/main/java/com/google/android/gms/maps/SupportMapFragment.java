// Stand-in for Google Maps' com.google.android.gms.maps.SupportMapFragment (play-services-maps 17
// extends the androidx Fragment; the app's fragments are support-library ones): a fragment with a
// plain view that hands its GoogleMap stand-in to getMapAsync callbacks on the main thread.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (map == null && getView() != null) {
                    map = new GoogleMap(getView());
                }
                if (map != null) {
                    callback.onMapReady(map);
                }
            }
        });
    }
}
