/*
 * Supplies the navigation drawer. From resource arrays it builds parallel per-item arrays of keys,
 * labels, icons, backgrounds and text colours, which DrawerItemAdapter reads by position.
 * getNavigationMenu inflates the drawer once and then reuses it. A click is mapped past the list
 * header to a key; it closes the menu through the delegate, updates selectedKey and hands the key
 * to NavigationHandler. With the new push center, a local broadcast receiver and the push views
 * bound by the adapter let refreshPushState restyle the push row from PushStore, and release
 * unregisters that receiver.
 */
package de.talnolor.app.menu;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.TalnolorBaseApp;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.utils.ViewUtils;

public class TalnolorDrawerProvider implements ListView.OnItemClickListener, NavigationMenuProvider
{
    protected View contentView;
    protected TalnolorBaseApp app;
    /**
     * These are parallel arrays indexed by item position, header excluded, and the adapter reads
     * every array with the same index.
     */
    protected String[] menuKeys;
    protected String[] menuLabels;
    protected Drawable[] menuIcons;
    protected Drawable[] menuBackgrounds;
    protected ColorStateList[] menuTextColors;
    protected ListView listView;
    protected ViewGroup listContainer;
    protected MenuActionDelegate menuDelegate;
    protected NavigationHandler navigationHandler;
    /**
     * Key of the checked row. It is shared with the adapter and compared in onItemClick, which
     * skips re-selecting the current item.
     */
    protected String selectedKey;
    /**
     * State sets passed to setImageState for checked and unchecked row icons.
     */
    protected static final int[] STATE_CHECKED = new int[]{16842912};
    protected static final int[] STATE_UNCHECKED = new int[]{-16842912};
    /**
     * When pushKey and pushItemContainer are both non-null, the adapter marks rows in a secondary
     * list as well. Both start as null.
     */
    protected String pushKey = null;
    protected ViewGroup pushItemContainer = null;
    public static Parcelable.Creator<TalnolorDrawerProvider> CREATOR = new DrawerProviderCreator();
    // Push Navigator informations
    ImageView pushBadge;
    /**
     * Non-null only when the receiver was registered for the new push center, and release uses it
     * to unregister.
     */
    PushUpdateReceiver pushUpdateReceiver;
    /**
     * The push row's icon and label as the adapter last bound them. pushLabelColors and
     * pushIconDrawable keep their plain look so updatePushHighlight can restore it.
     */
    ImageView pushHighlightIcon;
    TextView pushLabel;
    ColorStateList pushLabelColors;
    Drawable pushIconDrawable;

    /**
     * The three ids name a string array of keys, a string array of labels and a typed array of
     * icons, each with one entry per menu item.
     */
    public TalnolorDrawerProvider(TalnolorBaseApp app, int entriesRessource, int labelRessource, int iconsRessource)
    {
        String[] baseKeys = app.getTalnolorApp().getResources().getStringArray(entriesRessource);
        String[] baseLabels = app.getTalnolorApp().getResources().getStringArray(labelRessource);
        TypedArray baseIcons = app.getTalnolorApp().getResources().obtainTypedArray(iconsRessource);
        String[] labels = new String[baseLabels.length];
        Drawable[] icons = new Drawable[baseIcons.length()];
        // The loop runs over the icon count, so the label array must have at least that many
        // entries. With 8 icons and 10 labels, labels[8] and labels[9] stay null.
        for (int i = 0; i < baseIcons.length(); ++i)
        {
            labels[i] = baseLabels[i];
            icons[i] = baseIcons.getDrawable(i);
        }
        baseIcons.recycle();

        TypedArray defaultBackgrounds = app.getResources().obtainTypedArray(R.array.haf_nav_backgrounds);
        Drawable[] backgrounds = new Drawable[baseKeys.length];
        // The background array is sized to the key count. With 10 keys and 4 backgrounds, items 4
        // to 9 stay null, and the adapter gives them the default background.
        for( int i = 0; i < defaultBackgrounds.length() && i < baseKeys.length; ++i)
        {
            backgrounds[i] = defaultBackgrounds.getDrawable(i);
        }
        defaultBackgrounds.recycle();

        ColorStateList[] colors;
        TypedArray defaultTextColors = app.getResources().obtainTypedArray(R.array.haf_nav_textcolors);
        // An empty colour resource yields a zero-length array rather than one sized to the keys.
        if( defaultTextColors.length() == 0 )
        {
            colors = new ColorStateList[0];
        }
        else
        {
            colors = new ColorStateList[baseKeys.length];
            // Items beyond the resource's length keep null entries.
            for (int i = 0; i < defaultTextColors.length() && i < baseKeys.length; ++i)
            {
                colors[i] = defaultTextColors.getColorStateList(i);
            }
        }
        defaultTextColors.recycle();

        // Receiver to detect possible push updates if push navigator is activated
        if (!AppConfig.getInstance().usesOldPushCenter())
        {
            // Registered only for the new push center. The receiver refreshes the push row on
            // "push-view-update" broadcasts until release.
            this.pushUpdateReceiver = new PushUpdateReceiver(this);
            LocalBroadcastManager.getInstance(app.getContext()).registerReceiver(this.pushUpdateReceiver, new IntentFilter("push-view-update"));
        }

        this.initMenu(app, baseKeys, labels, icons, backgrounds, colors);
    }

    private void initMenu(TalnolorBaseApp app, String[] keys, String[] labels, Drawable[] icons, Drawable[] backgrounds, ColorStateList[] textColors)
    {
        this.app = app;
        this.navigationHandler = new NavigationHandler(this.app);
        this.menuKeys = keys;
        // The first key starts as selected, so the key array must not be empty.
        this.selectedKey = keys[0];
        this.menuLabels = labels;
        this.menuIcons = icons;
        this.menuBackgrounds = backgrounds;
        this.menuTextColors = textColors;

        // A zero length means no colours were configured, so every key gets the haf_drawer_text
        // colour state list.
        if( this.menuTextColors.length == 0 )
        {
            ColorStateList csl = ContextCompat.getColorStateList(this.app, R.color.haf_drawer_text);
            this.menuTextColors = new ColorStateList[keys.length];
            for( int i=0; i < keys.length; i++) menuTextColors[i] = csl;
        }
    }


    @Override
    public View getNavigationMenu(Context context, MenuActionDelegate delegate)
    {
        this.menuDelegate = delegate;
        // Later calls reuse the built view and only detach it from its old parent, because a view
        // can belong to only one parent and the caller adds it to a DrawerLayout again.
        if (this.contentView != null)
        {
            if (this.contentView.getParent() != null)
            {
                ((ViewGroup) this.contentView.getParent()).removeView(this.contentView);
            }
        }
        else
        {
            this.contentView = LayoutInflater.from(context).inflate(R.layout.haf_nav_drawer_layout, null);
            this.listView = (ListView) this.contentView.findViewById(R.id.drawer_list);
            this.listContainer = (ViewGroup) this.contentView.findViewById(R.id.left_drawer);
            // The header is added once, as a non-selectable item, and onItemClick subtracts the
            // header count from each click position.
            if (this.listView.getHeaderViewsCount() == 0)
            {
                View listviewHead = LayoutInflater.from(context).inflate(R.layout.haf_drawer_head, this.listView, false);
                this.listView.addHeaderView(listviewHead, null, false);
            }
            // The adapter reads this provider's arrays and selectedKey directly.
            DrawerItemAdapter adapter = new DrawerItemAdapter(this, context);
            this.listView.setAdapter(adapter);
            this.listView.setOnItemClickListener(this);
            this.listView.invalidate();
        }
        return this.contentView;
    }

    @Override
    public void onItemSelected(Context context, String key)
    {
        boolean selectedFound = false;

        for (String menuKey : this.menuKeys)
        {
            if (key.equals(menuKey))
            {
                selectedFound = true;
            }
        }

        // An unknown key leaves the selection unchanged, but the list is still redrawn. listView
        // must exist, so getNavigationMenu has to run first.
        if (selectedFound)
        {
            this.selectedKey = key;
        }

        // redraw list
        this.listView.invalidateViews();
    }

    /**
     * Unregisters the push update receiver. The activity that built this provider calls it when it
     * is destroyed.
     */
    public void release()
    {
        if (this.pushUpdateReceiver != null)
        {
            LocalBroadcastManager.getInstance(this.app.getContext()).unregisterReceiver(this.pushUpdateReceiver);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if (this.listView != null && this.menuKeys != null)
        {
            // Converts the list position to a menu index. With one header, position 3 is
            // menuKeys[2], and a tap on the header gives a negative index and is ignored.
            int index = position - this.listView.getHeaderViewsCount();

            if (index >= 0)
            {
                // The menu closes on any item tap, even when the item is already selected.
                this.menuDelegate.hideMenu();
                // Tapping the selected item again only closes the menu. Selection, redraw and
                // navigation run only for a new key.
                if (!this.selectedKey.equals(this.menuKeys[index]))
                {
                    this.selectedKey = this.menuKeys[index];
                    // onItemSelected redraws the rows before navigation starts, so the new item
                    // already shows as checked.
                    this.onItemSelected(this.app, this.selectedKey);
                    this.navigationHandler.performNavigation(this.app, this.selectedKey);
                }
            }
        }
    }

    @Override
    public int getDrawerWidth()
    {
        int defaultIncrement = app.getResources().getDimensionPixelSize(R.dimen.haf_android_default_increment);
        int screenWidth = app.getWindowManager().getDefaultDisplay().getWidth();
        int abHeight = ViewUtils.getActionBarHeight(this.app);
        TypedValue typedValue = new TypedValue();
        this.app.getResources().getValue(R.dimen.haf_android_drawer_defincr_multiplier, typedValue, true);

        // The width is the default increment times a float multiplier from resources, capped at
        // the screen width minus the action bar height. For example, 56 px × 5 gives 280 px, which
        // stands on a 720 px screen with a 112 px action bar (cap 608), while a 320 px screen with
        // a 96 px action bar caps it at 224.
        return Math.min(screenWidth - abHeight, (int) (defaultIncrement * typedValue.getFloat()));
    }

    /**
     * Checks the push store for messages and updates the badge and the highlight accordingly
     */
    final void refreshPushState(final Context ctx)
    {
        // Both flags come from the push store, and unread messages take priority for both the
        // badge and the highlight.
        final boolean hasUnread = PushStore.hasPending(ctx);
        final boolean hasMessages = PushStore.hasMessages(ctx);
        this.updatePushBadge(ctx, hasMessages, hasUnread);
        this.updatePushHighlight(ctx, hasUnread);
    }

    /**
     * Update the item's push badge
     */
    private void updatePushBadge(final Context ctx, final boolean hasMessages, final boolean hasUnread)
    {
        // PUSH_DRAWER_BADGE defaults to true, so the badge shows unless the config turns it off.
        // pushBadge must already be bound by the adapter.
        final boolean activatePushBadge = AppConfig.getInstance().getBoolean("PUSH_DRAWER_BADGE", true);

        if (activatePushBadge && hasUnread)
        {
            // unread messages available, show the "unread" badge
            this.pushBadge.setImageResource(R.drawable.haf_ic_unread_messages);
            this.pushBadge.setVisibility(View.VISIBLE);
            this.pushBadge.setContentDescription(ctx.getString(R.string.haf_descr_push_new_messages_available));
        }
        else if (activatePushBadge && hasMessages)
        {
            // messages available but no unread ones, show the "read" badge
            this.pushBadge.setImageResource(R.drawable.haf_ic_read_messages);
            this.pushBadge.setVisibility(View.VISIBLE);
            this.pushBadge.setContentDescription(ctx.getString(R.string.haf_descr_push_messages_available));
        }
        else
        {
            // badge disabled or no messages => hide the badge
            this.pushBadge.setVisibility(View.GONE);
            this.pushBadge.setContentDescription(null);
        }
    }

    /**
     * Update the item's highlight
     */
    private void updatePushHighlight(final Context ctx, final boolean hasUnread)
    {
        // PUSH_DRAWER_HIGHLIGHT defaults to false, so the highlight appears only when the config
        // enables it.
        final boolean activatePushHighlight = AppConfig.getInstance().getBoolean("PUSH_DRAWER_HIGHLIGHT", false);

        if (activatePushHighlight && hasUnread)
        {
            if (pushLabel != null)
            {
                pushLabel.setTextColor(ContextCompat.getColor(ctx, R.color.haf_drawer_text_push_highlight));
            }
            if (pushHighlightIcon != null)
            {
                pushHighlightIcon.setImageResource(R.drawable.haf_menu_push_highlight);
            }
        }
        else
        {
            if (pushLabel != null)
            {
                // Restores the label colours and icon that were saved when the adapter bound the
                // push row.
                pushLabel.setTextColor(pushLabelColors);
            }
            if (pushHighlightIcon != null)
            {
                pushHighlightIcon.setImageDrawable(pushIconDrawable);
            }
        }

        this.listView.invalidateViews();
    }


}
