package de.talnolor.maps.screen;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.maps.livemap.NetworkMapManager;
import de.talnolor.maps.network.NetworkListAdapter;
import de.talnolor.utils.StreamUtils;

import java.io.File;
import java.io.InputStream;

/**
 * The network maps: the plans the network map server lists, grouped, each opened as a tile map
 * (NetworkMapScreen) once its package is on the device. Pulling down (or the refresh command)
 * loads the list again.
 */
public class NetworkMapHost extends BaseDialogFragment {

    NetworkListAdapter adapter;
    ListView listView;
    SwipeRefreshLayout refreshLayout;
    private View rootView;

    public NetworkMapHost(AppContextProvider app, BaseDialogFragment parent) {
        super(app);
        setTitle(app.getContext().getString(R.string.haf_nav_title_networkmaps));
        setItemListener(new RefreshAction(this, app, this, parent));
    }

    /**
     * True if the app has the named package among its assets (tiles/name).
     */
    static boolean hasZipFile(NetworkMapHost host, String name) {
        AssetManager assets = host.getContext().getAssets();
        InputStream stream = null;
        try {
            stream = assets.open("tiles" + File.separator + name);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            StreamUtils.close(stream);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.haf_screen_networkmaps, container, false);
            listView = (ListView) rootView.findViewById(R.id.list_networkmaps);
            refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_networkmaps);
            refreshLayout.setEnabled(AppConfig.getInstance().usesSwipeRefresh());
            refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
            adapter = new NetworkListAdapter(getContext(), null, true, 0, R.drawable.haf_nav_ic_networkmaps, "NETWORKMAP");
            listView.setOnItemClickListener(new ItemClickListener(this));
            if (AppConfig.getInstance().getBoolean("NETWORKMAP_INIT_OFFLINE_PLANS", false)) {
                // The downloader attaches the adapter once the packaged plans are installed.
                new OfflinePlanDownloader(this).start();
            } else {
                listView.setAdapter(adapter);
            }
            reload();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    /**
     * Loads the plan list from the server again; the list is redrawn when it arrives.
     */
    void reload() {
        NetworkMapManager.update(getContext(), new RefreshCallback(this), true);
    }
}
