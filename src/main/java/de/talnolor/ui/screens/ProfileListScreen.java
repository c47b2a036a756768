/*
 * Lists stored request profiles and lets the user pick or delete one. The adapter reads from a
 * RequestProfileStorage created by this screen, which registers with that storage between onCreate
 * and onDestroy and redraws the list in getRequest and on resume. A tap passes the row's profile
 * to the select listener; a long press asks for confirmation and deletes through
 * ProfileDeleteListener.
 */
package de.talnolor.ui.screens;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.cache.RequestProfile;
import de.talnolor.cache.RequestProfileListener;
import de.talnolor.cache.RequestProfileStorage;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.ui.adapter.ProfileListAdapter;
import de.talnolor.utils.BaseFrameworkHelper;

public class ProfileListScreen extends BaseDialogFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, RequestProfileListener {
    private ProfileListAdapter adapter;
    private Context context;
    private ProfileSelectListener selectListener;

    /**
     * Source of the listed profiles; shared with the adapter and used by ProfileDeleteListener for
     * removal.
     */
    RequestProfileStorage profileStorage;

    /**
     * Creates a new ProfileListScreen displaying the available profiles
     *
     * @param contextProvider Component responsible for providing the context
     * @param parentScreen    The parent screen
     * @param selectListener  Listener that is informed as soon as a profile was selected
     */
    public ProfileListScreen(@NonNull AppContextProvider contextProvider, @Nullable BaseDialogFragment parentScreen, @NonNull ProfileSelectListener selectListener) {
        super(contextProvider);
        setItemListener(new BaseFrameworkHelper(contextProvider, this, parentScreen));
        context = contextProvider.getContext();
        profileStorage = new RequestProfileStorage();
        adapter = new ProfileListAdapter(context, profileStorage);
        this.selectListener = selectListener;
        setTitle(context.getString(R.string.haf_option_profile_select));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.haf_screen_profile_list, container, false);
        setupList(contentView);
        return contentView;
    }

    /**
     * The ListView shows the empty view while the adapter has no rows; dividers are removed when
     * the resource flag is false.
     */
    public void setupList(ViewGroup contentView) {
        ListView listView = (ListView) contentView.findViewById(R.id.list_profiles);
        listView.setEmptyView(contentView.findViewById(R.id.profile_list_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        if (!getContext().getResources().getBoolean(R.bool.haf_dividers_enabled)) {
            listView.setDivider(null);
        }
    }

    @Override
    public boolean allowsBack() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and removed in onDestroy, so the storage holds this
        // screen only while it exists.
        profileStorage.addListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void markResumed() {
        // Redraws on every resume so the list matches the storage.
        adapter.notifyDataSetChanged();
        super.markResumed();
    }

    @Override
    public void onDestroy() {
        profileStorage.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void getRequest() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, final long l) {
        // The profile comes from a tag on the row view, not from the position; a row without that
        // tag passes null to the listener.
        selectListener.onProfileSelected((RequestProfile) view.getTag(R.id.tag_profile));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        final RequestProfile profile = (RequestProfile) view.getTag(R.id.tag_profile);
        // Rows without a profile tag are not consumed, so the long press falls through to normal
        // handling.
        if (profile == null) {
            return false;
        }
        // Nothing is removed until the user confirms; the negative button only closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(R.string.haf_profiles_delete)
                .setPositiveButton(R.string.haf_yes, new ProfileDeleteListener(this, profile))
                .setNegativeButton(R.string.haf_no, null)
                .show();
        return true;
    }
}
