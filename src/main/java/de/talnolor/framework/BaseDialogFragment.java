/*
 * Provides a fragment that is either embedded, with onCreateView returning getContentView, or
 * shown as a dialog, which onStart rebuilds on tablets as a title bar plus the fragment view.
 * Commands from addItem feed populateMenu, which adds them to the options or toolbar menu with
 * each command's hashCode as item id. onOptionsItemSelected maps a picked id back and hands the
 * command to the item listener. A separate current command is what the back key and dialog cancel
 * deliver. The showsDialog flag, set by show, picks the mode, and talnolorContext supplies the app
 * used for menu invalidation, UI posting and the banner.
 */
package de.talnolor.framework;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.TalnolorBaseApp;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.net.HttpRequester;
import de.talnolor.ui.dialog.DialogStyler;
import de.talnolor.utils.AppUtils;

import java.lang.reflect.Field;
import java.util.Vector;

/**
 * A fragment that can be used as a screen or as a dialog.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Replaced in onAttach when the activity is a TalnolorBaseApp.
     */
    public AppContextProvider talnolorContext;

    //
    // --- Item-Handling-Funktionen ---
    //
    private Command currentItem = null; //currentItem ist zur Zeit eingestellter Menueeintrag
    /**
     * Receives commands picked from the menu or toolbar, and the current command on back or
     * cancel. While it is null, selections return false and handleBackKey's listener path does not
     * consume the key.
     */
    private CommandListener itemListener = null;

    @Deprecated
    public static final int mainContentLayout = R.layout.haf_mainview_content;
    @Deprecated
    public static final int scrollTabContentLayout = R.layout.haf_mainview_scrollview_content_tab_content;
    @Deprecated
    public static final int contentTabLayout = R.layout.haf_mainview_content_tab_content;
    @Deprecated
    public static final int scrollViewLayout = R.layout.haf_mainview_scrollview_content;
    @Deprecated
    public static final int tabScrollViewLayout = R.layout.haf_mainview_tab_scrollview_content;
    @Deprecated
    public static final int tabLayout = R.layout.haf_mainview_tab_content;
    @Deprecated
    public static final int contentTabScrollLayout = R.layout.haf_mainview_content_tab_scrollview_content;

    private boolean resumed = false;
    protected boolean helperEnabled = false;

    /**
     * wird benutzt, um einen laufenden Vorgang zu beenden
     */
    protected HttpRequester helper = null;

    private int layoutId = mainContentLayout;

    /**
     * Menu commands in insertion order, with no equal duplicates. TYPE_HEADER entries stay out of
     * the menu and are only returned by getPrimaryItems.
     */
    private Vector<Command> items = new Vector<Command>(); // beinhaltet Eintraege

    protected String title;
    protected Configuration configuration;
    private View contentView = null;

    /**
     * setTitle forwards to it, and from there up that fragment's own host chain.
     */
    private BaseDialogFragment hostFragment = null;
    /**
     * optionsDelegate is asked first, both when filling the menu and when handling a selection.
     */
    private BaseDialogFragment optionsDelegate, fallbackFragment;

    private Dialog dialog;
    /**
     * Set in onCreateDialog on tablets only. When it is a Toolbar, its menu receives the commands
     * in dialog mode.
     */
    private View titleBar;
    private FrameLayout.LayoutParams layoutParams;

    /**
     * This keeps track, if {@link #onCreateView} shows the dialog or content view.
     */
    private boolean showsDialog = false;

    /**
     * A null context is rejected because almost every method goes through talnolorContext. The
     * instance is retained across activity recreation and takes part in the options menu.
     */
    public BaseDialogFragment(AppContextProvider talnolorContext) {
        super();
        if (talnolorContext == null) {
            throw new IllegalArgumentException("TalnolorContext nicht definiert.");
        }
        this.talnolorContext = talnolorContext;
        // Because the instance is retained, onAttach later swaps talnolorContext for each newly
        // attached TalnolorBaseApp.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    /**
     * Returns null here. refreshView, onActivityCreated and onDestroyView then skip their
     * content-view steps, and embedded mode shows no view.
     */
    @Deprecated
    public View getContentView() {
        return null;
    }

    /**
     * Called at the start of {@link #onCreateView}.
     */
    @Deprecated
    public void prepareView() {

    }

    /**
     * getRequest runs after super.onStart, by which point onCreateDialog and onCreateView have
     * already run.
     */
    @Override
    public void onStart() {
        super.onStart();
        getRequest();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //override the LayoutParams that are set by the DialogFragment
        if (layoutParams != null) {
            if (getView() != null) {
                getView().setLayoutParams(layoutParams);
            } else if (getContentView() != null) {
                getContentView().setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Acts only on tablets and only once onCreateDialog has run. It builds a fresh wrapper, adds
     * the title bar, then adds the fragment view (if any) with the tablet minimum width, and makes
     * the wrapper the dialog content. Each view is first removed from its parent, because Android
     * refuses to add a view that already has one. This also lets a later onStart move the same
     * views into a new wrapper.
     */
    private void getRequest () {
        //Put content and title on the dialog
        if (AppUtils.isTablet && dialog != null) {
            LayoutInflater inflater = dialog.getLayoutInflater();
            ViewGroup wrapper = (ViewGroup) inflater.inflate(R.layout.haf_dialog_title_content_container, null);
            setupToolbar();
            if (titleBar != null) {
                if (titleBar.getParent() != null) {
                    ((ViewGroup) titleBar.getParent()).removeView(titleBar);
                }
                wrapper.addView(titleBar);
            }

            View content = getView();
            if (content != null) {
                if (content.getParent() != null) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                content.setMinimumWidth(getContext().getResources().getDimensionPixelSize(R.dimen.haf_tablet_dialog_min_width));
                wrapper.addView(content);
            }

            dialog.setContentView(wrapper);
        }
    }

    /**
     * Does nothing unless titleBar is a Toolbar. Otherwise it gives the toolbar the haf_empty
     * menu, routes its item clicks to onOptionsItemSelected and asks the app to invalidate the
     * options menu.
     */
    private void setupToolbar() {
        if (titleBar instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) titleBar;
            toolbar.inflateMenu(R.menu.haf_empty);
            toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));
            talnolorContext.getTalnolorApp().supportInvalidateOptionsMenu();
        }
    }

    public void markResumed() {
        resumed = true;
    }

    public boolean isMarkedResumed() {
        return resumed;
    }

    public void markPaused() {
        resumed = false;
    }

    //
    // --- Klassenmethoden ---
    //
    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling acts like picking the current command, which is passed even when it is null.
        super.onCancel(dialog);
        if (itemListener != null) {
            // Ermittlung aktuell ausgewaehltes Kommando
            itemListener.onCommand(currentItem, this);
        }
    }

    //ausgefuehrt, falls diese Screen als diposed und neu geoeffnet
    public void onRestore() {
    }


    //
    // --- Item-Handling-Funktionen ---
    //

    //für Option-Menue
    public void addItem(Command item) {
        // BACK, OK and CANCEL commands only replace the current command; they never enter items or
        // trigger a menu refresh. For other types, a DEFAULT command becomes current only if none
        // is set, and any type except NONE is appended unless already present. Example: adding
        // CANCEL then DEFAULT leaves CANCEL current with only DEFAULT in items. Adding DEFAULT
        // then CANCEL makes CANCEL current, with DEFAULT still in items.
        if (item.getType() == Command.TYPE_BACK || item.getType() == Command.TYPE_OK
                || item.getType() == Command.TYPE_CANCEL) {
            // Sonderfall
            currentItem = item;
        } else {
            if (item.getType() == Command.TYPE_DEFAULT && currentItem == null) {
                currentItem = item;
            }
            if (item.getType() != Command.TYPE_NONE) {
                if (!items.contains(item)) // Doppelaufnahmen von Items vermeiden
                    items.addElement(item);
                // The invalidation is posted even when the item was already present, and postToUi
                // runs it on the UI thread.
                postToUi(new InvalidateMenuAfterAdd(this));
            }
        }
    }

    /**
     * Entfernt alle verfuegbaren Kommandos
     */
    public void clearItems() {
        items.removeAllElements();
        // With no current command, back on phones is no longer consumed and cancel passes null.
        currentItem = null;
        postToUi(new InvalidateMenuAfterClear(this));
    }

    public void removeItem(Command d) {
        // current is cleared only for this same instance, while removeElement matches by equals. A
        // BACK, OK or CANCEL command is never stored in items, so removing one only affects
        // current.
        if (currentItem == d) {
            currentItem = null;
        }
        items.removeElement(d);
        postToUi(new InvalidateMenuAfterRemove(this));
    }

    public CommandListener getItemListener() {
        return itemListener;
    }

    /**
     * Registriert einen CommandListener, der bei Auswahl
     * eines Menueeintrages aufgerufen wird
     *
     * @param listener der Listener
     */
    public void setItemListener(CommandListener listener) {
        itemListener = listener;
    }

    /**
     * @return Return true to prevent the default back action from working.
     */
    public boolean handleBackKey() {
        // The listener path applies on phones, on the stack named "dashboard", or outside the
        // app's tablet layout. With both a current command and a listener, it delivers the command
        // and consumes the key; otherwise the key falls through. Every other tablet case consumes
        // the key and does nothing. Example: on a tablet, on another stack, with tablet layout on,
        // the method returns true and makes no call.
        if (!AppUtils.isTablet
                || "dashboard".equals(talnolorContext.getTalnolorApp().getCurrentStackName())
                || !talnolorContext.getTalnolorApp().isTabletLayout()) {
            if (currentItem != null && itemListener != null) {
                itemListener.onCommand(currentItem, this);
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Setzt den Titel des aktuellen Fragments.
     *
     * @param title Der Titel
     */
    public void setTitle(String title) {
        this.title = title;

        if (getHostFragment() != null) {
            getHostFragment().setTitle(title);
        }
    }

    public String getTitle() {
        return title;
    }

    //
    // ---- View-Funktionen ----
    //

    @Override
    public Context getContext() {
        Context context = super.getContext();
        // Falls back to the provider's context while the fragment has no host.
        return context == null ? talnolorContext.getContext() : context;
    }

    public boolean onMapScreenTap(BasicMapScreen basicMapScreen) {
        return false;
    }

    public void onMapScreenShown(BasicMapScreen basicMapScreen) {

    }

    public void refreshView() {
        if (getContentView() != null) {
            // postInvalidate queues the redraw, so this may be called off the UI thread.
            getContentView().postInvalidate();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The delegate goes first and wins if it handles the item. Otherwise the item id is
        // compared with the hashCode of each non-header command, which is the id populateMenu
        // assigned, and the first match goes to the listener. Example: a command whose hashCode is
        // 4711 was added with id 4711, so picking that entry delivers it. Without a listener,
        // false is returned.
        if (optionsDelegate != null && optionsDelegate.onOptionsItemSelected(item)) {
            return true;
        }

        for (int i = 0; i < items.size(); i++) {
            Command c = items.elementAt(i);
            if (c.getType() != Command.TYPE_HEADER && c.hashCode() == item.getItemId() && itemListener != null) {
                itemListener.onCommand(c, this);
                return true;
            }
        }

        return false;
    }

    /**
     * In tablet dialog mode the toolbar's menu replaces the passed one; without a Toolbar title
     * bar, nothing is filled and false is returned. The delegate fills first. Without a delegate,
     * the menu is cleared unless this is a tablet fragment outside dialog mode. Each non-header
     * command is then added with its hashCode as id and its order, skipping any whose title
     * matches an existing entry, so delegate entries win. Returns true when items is non-empty,
     * otherwise the delegate's result, otherwise false.
     */
    public boolean populateMenu(AppContextProvider talnolorContext, Menu menu) {

        boolean supportInvalidateOptionsMenu = false;
        if (AppUtils.isTablet && getShowsDialog()) {
            if (titleBar != null && titleBar instanceof Toolbar) {
                menu = ((Toolbar) titleBar).getMenu();
            } else {
                return false;
            }
        }

        if (optionsDelegate != null) {
            supportInvalidateOptionsMenu = optionsDelegate.populateMenu(talnolorContext, menu);
        } else {
            if (!AppUtils.isTablet || getShowsDialog()) {
                menu.clear();
            }
        }

        if (!items.isEmpty()) {
            supportInvalidateOptionsMenu = true;
            for (int i = 0; i < items.size(); i++) {
                Command c = items.elementAt(i);
                if (c.getType() != Command.TYPE_HEADER) {
                    boolean hasItem = false;
                    for (int j = 0; j < menu.size(); j++) {
                        if (c.getTitle().equals(menu.getItem(j).getTitle())) {
                            hasItem = true;
                            break;
                        }
                    }
                    if (!hasItem) {
                        MenuItem menuItem = menu.add(0, c.hashCode(), c.getOrder(), c.getTitle());
                        // Action commands request an action-bar slot when there is room. Icon and
                        // enabled state come from the command.
                        if (c.getType() == Command.TYPE_ACTION) {
                            MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                        if (c.getIcon(talnolorContext) != null) {
                            menuItem.setIcon(c.getIcon(talnolorContext));
                        }
                        menuItem.setEnabled(c.isEnabled());
                    }
                }
            }
        }
        return supportInvalidateOptionsMenu;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        configuration = config;
    }

    /**
     * Sets custom view to use for this fragment.
     *
     * @param view The view as a screen replacement
     */
    public void setCustomView(@Nullable View view) {
        contentView = view;
    }


    //
    // --- Funktion für die Behandlung von Fragments ---
    //

    /**
     * Gets all items of type {@link Command#TYPE_HEADER}
     *
     * @return Vector<Command> Vector with these items
     */
    public Vector<Command> getPrimaryItems() {
        // Builds a new vector on each call, in item order. It is empty when there are no header
        // commands.
        Vector<Command> primaryItems = new Vector<Command>();
        for (int i = 0; i < items.size(); i++) {
            Command c = items.elementAt(i);
            if (c.getType() == Command.TYPE_HEADER) { //equals TYPE_HEADER
                primaryItems.add(c);
            }
        }
        return primaryItems;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires TalnolorBaseApp to implement AppContextProvider.
        if (activity instanceof TalnolorBaseApp) {
            this.talnolorContext = (AppContextProvider) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // clear mChildFragmentManager via reflection
        try {
            // Nulls the private mChildFragmentManager field of the support Fragment, so the
            // detached fragment keeps no child manager tied to the old host. If the field is
            // missing or inaccessible, the exception is swallowed and detach completes.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // prepareView always runs first, and onRestore runs only with saved state. In dialog mode
        // null is returned, so getView stays null and getRequest adds only the title bar.
        prepareView();
        if (savedInstanceState != null) {
            onRestore();
        }
        return getShowsDialog() ? null : getContentView();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Keeps the dialog for getRequest. On tablets the custom title bar is built now and the
        // back key goes to handleBackKey through BackKeyListener. Elsewhere the fragment title
        // becomes the window title.
        dialog = super.onCreateDialog(savedInstanceState);
        if (AppUtils.isTablet) {
            titleBar = createTitleView();
            // Make sure to set requestWindowFeature and setTitle BEFORE setContentView!
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //Add Backkey listener
            dialog.setOnKeyListener(new BackKeyListener(this));
        } else {
            dialog.setTitle(getTitle());
        }
        return dialog;
    }

    //
    // --- Life-cycle functions ---
    //

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the content view from its parent so a later onCreateView can return the same
        // instance, which Android would reject while it still has a parent.
        if (getContentView() != null && getContentView().getParent() != null) {
            ((ViewGroup) getContentView().getParent()).removeView(getContentView());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        markPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is enabled exactly when allowsOptionsMenu is true, and markResumed follows
        // that call.
        talnolorContext.getTalnolorApp().setBannerEnabled(allowsOptionsMenu());
        markResumed();
    }

    public BaseDialogFragment getHostFragment() {
        return hostFragment;
    }

    public void setHostFragment(BaseDialogFragment hostFragment) {
        this.hostFragment = hostFragment;
    }

    public BaseDialogFragment getOptionsDelegate() {
        return optionsDelegate;
    }

    public BaseDialogFragment getFallbackFragment() {
        return fallbackFragment;
    }

    public int getLayoutId() {
        return layoutId;
    }

    @Deprecated
    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * @param showsDialog If set to false, {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
     *                    returns {@link #getContentView()}.
     * @see #onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public void setShowsDialog(boolean showsDialog) {
        this.showsDialog = showsDialog;
    }

    @Override
    public boolean getShowsDialog() {
        return showsDialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        show(manager.beginTransaction(), tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Dialog mode is set before the transaction, so onCreateView returns null. The fragment is
        // added with no container and kept off the back stack. Committing with state loss allowed
        // lets show work after the activity has saved its state, though such an add is not
        // restored.
        showsDialog = true;
        transaction.disallowAddToBackStack();
        transaction.add(this, "");
        return transaction.commitAllowingStateLoss();
    }

    public void onChildAttached(BaseDialogFragment childFragment) {

    }

    /**
     * Whether the helper is enabled.
     *
     * @see #runHelper()
     */
    public boolean hasPendingAction() {
        return helperEnabled;
    }

    /**
     * Stops helper to run.
     *
     * @see #hasPendingAction()
     */
    public void runHelper() {
        // Cancels helper only when helperEnabled is set and helper is non-null. The flag itself is
        // left unchanged.
        if (helperEnabled && helper != null) {
            helper.cancel();
        }
    }

    /**
     * Gets text for the screen title.
     */
    @Nullable
    public CharSequence getTitleText() {
        return getTitle();
    }

    public boolean allowsBack() {
        return false;
    }

    protected View createTitleView() {
        // Subclasses may override this to supply another title bar. Only a Toolbar gets the menu
        // and click routing from setupToolbar and populateMenu.
        return new DialogStyler(getContext(), this)
                .setTitle(getTitle())
                .build();
    }

    public boolean allowsOptionsMenu() {
        return true;
    }

    /**
     * Posts a runnable to the UI Thread.
     * This is basically just a comfort method.
     *
     * @param runnable The runnable to post.
     */
    public final void postToUi(Runnable runnable) {
        talnolorContext.getTalnolorApp().runOnUiThread(runnable);
    }

    /**
     * Hands a runnable to the app for execution.
     * This is basically just a comfort method.
     *
     * @param runnable The runnable to post.
     */
    protected final void postToWorker(Runnable runnable) {
        talnolorContext.getTalnolorApp().runOnMainThread(runnable);
    }

}
