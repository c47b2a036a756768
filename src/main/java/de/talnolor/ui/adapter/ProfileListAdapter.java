package de.talnolor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.cache.RequestProfile;
import de.talnolor.cache.RequestProfileStorage;

import java.util.Collections;
import java.util.List;

/**
 * Position 0 is always the "[NONE]" entry, and the sorted profiles follow from position 1.
 */
public class ProfileListAdapter extends BaseAdapter {

    private Context context;
    private String noNameLabel;
    private RequestProfileStorage profileSource;
    private List<RequestProfile> profiles;

    /**
     * Creates a new instance of ProfileListAdapter for the given context. The listed profiles are loaded via the
     * given RequestProfileStorage.
     *
     * @param context
     * @param profileSource
     */
    public ProfileListAdapter(Context context, RequestProfileStorage profileSource) {
        this.context = context;
        this.profileSource = profileSource;
        this.noNameLabel = context.getString(R.string.haf_option_active_profile_noname);
        loadProfiles();
    }

    /**
     * The adapter holds a snapshot of the current set of profiles. After adding, removing or chaning a profile, the
     * function notifyDataSetChanged() has to be called to reload the set of profiles.
     */
    private void loadProfiles() {
        // Takes the storage's current list and sorts it in place by RequestProfile's natural
        // order.
        this.profiles = this.profileSource.getAll();
        Collections.sort(this.profiles);

    }

    /**
     * Reloads the set of profiles and calls the Android implementation to notify the listener of the data set change.
     */
    @Override
    public void notifyDataSetChanged() {
        // Reloads before notifying, so observers already see the new snapshot.
        this.loadProfiles();
        super.notifyDataSetChanged();
    }

    @Override
    /**
     * Returns the number of list entries. If the profile source is empty, the function returns 0 - otherwise number
     * of profiles + an entry "[NONE]".
     */
    public int getCount() {
        // For example, 3 profiles give 4 rows, and 0 profiles give 0 rows with no "[NONE]" entry.
        int size = this.profiles.size();
        if (size != 0) {
            size++;
        }
        return size;
    }

    /**
     * Returns the profile that is at the given position in the list. If list position 0 is selected, null is returned
     * for "[NONE]".
     */
    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return null;
        }
        // Shifted by one for the "[NONE]" row, so position 1 maps to profiles[0].
        return this.profiles.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ProfileViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.haf_profile_list_item, parent, false);
            holder = new ProfileViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.profile_list_item_name);
            // The holder is stored under its own tag key so it can coexist with the tag_profile
            // tag.
            convertView.setTag(R.id.tag_view_holder, holder);
        } else {
            holder = (ProfileViewHolder) convertView.getTag(R.id.tag_view_holder);
        }

        RequestProfile profile = (RequestProfile) getItem(position);
        if (position == 0) {
            holder.nameView.setText(R.string.haf_profiles_list_entry_none);
        } else {
            // A null or empty name shows the no-name label instead.
            holder.nameView.setText(TextUtils.isEmpty(profile.getName()) ? this.noNameLabel : profile.getName());
        }
        // The profile tag is null for the "[NONE]" row.
        convertView.setTag(R.id.tag_profile, profile);
        return convertView;
    }
}
