/*
 * Builds a flat row list for a list view from the app config and NetworkMapManager: optional
 * webview entries, optionally under their own header, followed by each map group's header and its
 * plans. Two position lists mark which rows are headers (type 1) and webview entries (type 2);
 * every other row is a map package (type 0). getView inflates the layout for a row's type, caches
 * its child views in a NetworkViewHolder, and calls the bind method for that type. rebuildItems
 * runs in the constructor and on refresh, replacing the rows and both position lists together.
 */
package de.talnolor.maps.network;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.maps.livemap.NetworkMapManager;
import de.talnolor.maps.overlay2.MapInfo;
import de.talnolor.maps.overlay2.MapPackage;
import de.talnolor.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A network adapter providing a list of all available networks, optionally preceded by webview entries.
 */
public class NetworkListAdapter extends BaseAdapter {
    Context context;

    /**
     * Shared by all instances and created with the default locale when the class loads; formats
     * the valid-from date as day, abbreviated month and year.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("d. MMM yyyy", Locale.getDefault());

    /**
     * When null, every group is listed; otherwise only the group whose key equals this value.
     */
    private String filterKey;
    /**
     * A non-zero value replaces the icon of every plan row, even one whose package has its own
     * icon.
     */
    private int groupIconRes = 0;
    private int fallbackIconRes = 0;
    /**
     * Rows in display order. getItemViewType depends on groupPositions and webviewPositions
     * holding exactly the indices of header and webview rows in this list.
     */
    private List<Object> items = new LinkedList<Object>();
    private List<Integer> groupPositions = new LinkedList<Integer>();
    private List<Integer> webviewPositions = new LinkedList<Integer>();
    private boolean groupingEnabled;
    /**
     * Prefix for the config keys of the webview section; when null or empty, no webview rows are
     * built.
     */
    private String webviewPrefix;
    private boolean hasGroups;

    public NetworkListAdapter(Context context, String filterKey, boolean groupingEnabled, int groupIcon, int fallbackIcon, String webviewPrefix) {
        this.context = context;
        this.filterKey = filterKey;
        this.webviewPrefix = webviewPrefix;
        this.groupingEnabled = groupingEnabled;
        groupIconRes = groupIcon;
        fallbackIconRes = fallbackIcon;

        rebuildItems();
    }

    public NetworkListAdapter(Context context, String filterKey, boolean groupingEnabled, int groupIcon, int fallbackIcon) {
        this(context, filterKey, groupingEnabled, groupIcon, fallbackIcon, null);
    }


    private void rebuildItems() {
        // Fresh lists are created on each rebuild, so positions always count from 0 again.
        items = new LinkedList<Object>();
        groupPositions = new LinkedList<Integer>();
        webviewPositions = new LinkedList<Integer>();

        if (!TextUtils.isEmpty(webviewPrefix)) {

            // add the webview group header, if a title is configured
            if (groupingEnabled && getStringResId(AppConfig.getInstance().getString(webviewPrefix + "_WEBVIEW_GROUP_KEY_NAME", null)) != 0) {
                items.add(new WebviewGroupItem(this, context, getStringResId(AppConfig.getInstance().getString(webviewPrefix + "_WEBVIEW_GROUP_KEY_NAME", null))));
                // items.size() - 1 right after add is the index of the row just appended.
                groupPositions.add(items.size() - 1);
            }

            // Scans numbered entries from 0 upwards and stops at the first missing key, so entries
            // 0, 1 and 3 yield only 0 and 1. An entry needs a two-element array of string resource
            // names (title, validation) that both resolve, plus a non-empty URL; a failing entry
            // is skipped while the scan continues.
            for (int i = 0; AppConfig.getInstance().hasKey(webviewPrefix + "_WEBVIEW_ENTRY" + i); i++) {
                String[] arr = AppConfig.getInstance().getStringArray(webviewPrefix + "_WEBVIEW_ENTRY" + i, "");
                String url = AppConfig.getInstance().getStringValue(webviewPrefix + "_WEBVIEW_ENTRY_URL" + i);
                if (arr != null && arr.length == 2 && getStringResId(arr[0]) != 0 && getStringResId(arr[1]) != 0) {
                    if (!TextUtils.isEmpty(url)) {
                        items.add(new WebviewEntry(this, context, getStringResId(arr[0]), getStringResId(arr[1]), url));
                        webviewPositions.add(items.size() - 1);
                    }
                }
            }

            // with grouping, drop the webview section if it holds fewer than two items
            if (groupingEnabled && items.size() < 2) {
                // Example: a header with one entry (size 2) is kept; a header with no valid
                // entries (size 1) is removed.
                items.clear();
                webviewPositions.clear();
            }
        }

        // Records whether a webview section remains.
        hasGroups = items.size() > 0;
        // Add all plans by filter key or group
        for (Map.Entry<String, MapInfo> entry : NetworkMapManager.getGroups(context).entrySet()) {
            // Groups are visited in the order of the map returned by getGroups.
            if (filterKey == null || (filterKey != null && filterKey.equals(entry.getKey()))) {
                // Without grouping no header rows are added, so the plans of all matching groups
                // follow one another directly.
                if (groupingEnabled) {
                    items.add(entry.getValue());
                    groupPositions.add(items.size() - 1);
                }
                items.addAll(NetworkMapManager.getPlans(context, entry.getKey()));
            }
        }
    }

    /**
     * Re-reads the config and NetworkMapManager, replacing all rows and position lists.
     */
    public void refresh() {
        rebuildItems();
    }


    @Override
    public int getViewTypeCount() {
        // Plans, group headers and webview rows each have their own type, so types 0 to 2 are
        // always reserved.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first; each call scans both linked lists. Example: with a header
        // at 0 and entries at 1 and 2, position 2 gives 2 and position 5 gives 0.
        return (groupPositions.contains(position) ? 1 : (webviewPositions.contains(position) ? 2 : 0));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the ID, so IDs are not kept across a refresh.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be selected; webview and plan rows can.
        return getItemViewType(position) != 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated only when none is passed in for reuse. A view whose layout lacks
        // one of these IDs leaves that holder field null, which the bind methods check before use.
        if (convertView == null) {
            int item_layout = getItemViewType(position) == 1
                    ? R.layout.haf_view_network_group
                    : (getItemViewType(position) == 2
                    ? R.layout.haf_view_network_webview
                    : R.layout.haf_view_network_line);

            convertView = LayoutInflater.from(context).inflate(item_layout, parent, false);

            NetworkViewHolder holder = new NetworkViewHolder(this);
            holder.image = (ImageView) convertView.findViewById(R.id.image_network_preview);
            holder.title = (TextView) convertView.findViewById(R.id.text_network_title);
            holder.state = (TextView) convertView.findViewById(R.id.text_network_state);
            holder.validation = (TextView) convertView.findViewById(R.id.text_network_validation);
            holder.author = (TextView) convertView.findViewById(R.id.text_network_author);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.progress_network_loading);
            convertView.setTag(holder);

        }

        Object data = getItem(position);
        NetworkViewHolder holder = (NetworkViewHolder) convertView.getTag();
        // Type 0 rows are cast to MapPackage, type 2 to WebviewEntry, and type 1 (group headers
        // and the webview header) to MapInfo, which WebviewGroupItem extends.
        if (getItemViewType(position) == 0) {
            bindMapItem(holder, (MapPackage) data);
        } else if (getItemViewType(position) == 2) {
            bindWebviewItem(holder, (WebviewEntry) data);
        } else {
            bindLineItem(holder, (MapInfo) data);
        }

        return convertView;
    }

    /**
     * Prefers the description and falls back to the name; WebviewGroupItem returns its title
     * string as the description.
     */
    private void bindLineItem(NetworkViewHolder holder, MapInfo data) {
        if (holder.title != null) {
            if (data.getDescription() != null) {
                holder.title.setText(data.getDescription());
            } else {
                holder.title.setText(data.getName());
            }
        }
    }

    private void bindMapItem(NetworkViewHolder holder, MapPackage data) {
        Resources res = context.getResources();
        if (holder.image != null) {
            Drawable image = data.getIcon();
            // Icon order: groupIconRes for every row, else fallbackIconRes when the package has no
            // icon, else the package icon fitted to the view. Resource icons are centred without
            // scaling.
            if (groupIconRes != 0) {
                holder.image.setImageResource(groupIconRes);
                holder.image.setScaleType(ImageView.ScaleType.CENTER);
            } else if (fallbackIconRes != 0 && image == null) {
                holder.image.setImageResource(fallbackIconRes);
                holder.image.setScaleType(ImageView.ScaleType.CENTER);
            } else {
                holder.image.setImageDrawable(image);
                holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }

        if (holder.title != null) {
            holder.title.setText(data.getName());
        }

        // The size is shown in MiB, bytes / 1024 / 1024 as a double, e.g. 5242880 bytes gives 5.0.
        // A size of 0 or less clears the text so a reused view shows no old state.
        if (holder.state != null && data.getZipSize() > 0) {
            if (!data.isAvailable()) {
                holder.state.setText(res.getString(R.string.haf_network_state_inactive, (double) data.getZipSize() / 1024 / 1024));
                holder.state.setTextColor(ContextCompat.getColor(context, R.color.haf_map_download_available));
            } else {
                holder.state.setText(res.getString(R.string.haf_network_state_active, (double) data.getZipSize() / 1024 / 1024));
                holder.state.setTextColor(ContextCompat.getColor(context, R.color.haf_map_download_complete));
            }
        } else if (holder.state != null) {
            holder.state.setText("");
        }

        if (holder.validation != null) {
            // Visibility is set in both branches so a reused view does not keep the previous row's
            // setting.
            if (data.getValidFrom() != null) {
                holder.validation.setText(res.getString(R.string.haf_network_valid_since, dateFormat.format(data.getValidFrom().toDate())));
                ViewUtils.setVisible(holder.validation, true);
            } else {
                ViewUtils.setVisible(holder.validation, false);
            }
        }

        if (holder.author != null) {
            if (data.getCreator() != null) {
                holder.author.setText(res.getString(R.string.haf_network_author, data.getCreator()));
                ViewUtils.setVisible(holder.author, true);
            } else {
                ViewUtils.setVisible(holder.author, false);
            }
        }

        // The progress bar shows only while the package is downloading.
        ViewUtils.setVisible(holder.progress, data.isDownloading());
    }

    private void bindWebviewItem(NetworkViewHolder holder, WebviewEntry data) {

        // Both texts come from string resources whose names were checked in rebuildItems.
        if (holder.title != null && data.getTitle() != null) {
            holder.title.setText(data.getTitle());
        }

        if (holder.validation != null && data.getValidationText() != null) {
            holder.validation.setText(data.getValidationText());
        }
    }

    /**
     * Looks up a string resource by name in the app's own package; returns 0 for a null or empty
     * name, and getIdentifier also gives 0 when no such resource exists, which callers treat as
     * not configured.
     */
    private int getStringResId(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        } else {
            String packageName = context.getApplicationInfo().packageName;
            int identifier = context.getResources().getIdentifier(key, "string", packageName);

            return identifier;
        }
    }
}
