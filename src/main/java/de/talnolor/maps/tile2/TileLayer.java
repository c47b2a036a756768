/*
 * One tile source owned by a manager, which holds the shared context, map mode, retina flag,
 * screen and notice view. The constructor expands the URL template into one URL per host. Each
 * tile request cycles through those URLs, filling coordinates, zoom and scale in both the %(...)
 * and $(...) placeholder styles. When the mode names a notice, the layer with zIndex 0 inflates a
 * notice view into the overlay, and removing the overlay clears it so it can be built again.
 */
package de.talnolor.maps.tile2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.maps.MapTileSource;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

class TileLayer implements MapTileSource {

    final TileLayerManager owner;
    private boolean enabled;
    private List<String> urls;
    private int hostIndex;
    private int zIndex;
    private int tileSize;

    TileLayer(TileLayerManager owner, int zIndex, int tileSize, String url, String... hosts) {
        this.owner = owner;
        // Starts at -1 so the first request uses index 0.
        hostIndex = -1;
        urls = new ArrayList<String>();
        this.zIndex = zIndex;
        this.tileSize = tileSize;
        // A null host array leaves a single URL, with its host placeholders unfilled.
        if (hosts != null) {
            for (String host : hosts) {
                urls.add(url.replace("%(host)", host).replace("$(host)", host));
            }
        } else {
            urls.add(url);
        }
    }

    private void showNoticeIfNeeded() {
        // While a notice key is set but no notice view exists, every tile request posts a re-add
        // of this layer to the main thread.
        if (owner.mode.getNoticeKey() != null && owner.noticeView == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    owner.screen.addLayer(TileLayer.this);
                }
            });
        }
    }

    @Override
    public URL getTileUrl(int zoom, int x, int y) {
        if (!enabled) {
            return null;
        }
        showNoticeIfNeeded();
        // Round-robin over the per-host URLs; for example, with two hosts the index goes 0, 1, 0.
        hostIndex = (hostIndex + 1) % urls.size();
        String uriStr = urls.get(hostIndex)
                .replace("%(x)", "" + x)
                .replace("%(y)", "" + y)
                .replace("%(z)", "" + zoom)
                .replace("%(scale)", (owner.retina ? "2" : "1"))
                .replace("$(x)", "" + x)
                .replace("$(y)", "" + y)
                .replace("$(z)", "" + zoom)
                .replace("$(scale)", (owner.retina ? "2" : "1"));
        URL url = null;
        try {
            url = new URL(uriStr);
        } catch (MalformedURLException e) {
        }
        return url;
    }

    @Override
    public int getMinZoom() {
        return tileSize;
    }

    @Override
    public int getMaxZoom() {
        return tileSize;
    }

    @Override
    public int getTileSize() {
        return zIndex;
    }

    @Override
    public void addOverlay(RelativeLayout overlayLayer) {
        // Only the zIndex 0 layer builds the notice, and only while none exists, because the view
        // lives in the shared owner.
        if (!TextUtils.isEmpty(owner.mode.getNoticeKey()) && overlayLayer != null && owner.noticeView == null && zIndex == 0) {
            owner.noticeView = (TextView) LayoutInflater.from(owner.context).inflate(R.layout.haf_view_layer_notice, overlayLayer, false);
            owner.noticeView.setMovementMethod(LinkMovementMethod.getInstance());
            // The notice key is looked up as a string resource by name. An id of 0 means no such
            // string, so the view reference is dropped and a later call can try again.
            int id = owner.context.getResources().getIdentifier(owner.mode.getNoticeKey(), "string", owner.context.getApplicationInfo().packageName);
            if (id != 0) {
                owner.noticeView.setText(id);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Inserted at index 0 and pinned to the bottom right of the overlay.
                overlayLayer.addView(owner.noticeView, 0, layoutParams);
            } else {
                owner.noticeView = null;
            }
        }
    }

    @Override
    public void removeOverlay(RelativeLayout overlayLayer) {
        if (owner.noticeView != null && overlayLayer != null) {
            overlayLayer.removeView(owner.noticeView);
            owner.noticeView = null;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        enabled = visible;
    }

}
