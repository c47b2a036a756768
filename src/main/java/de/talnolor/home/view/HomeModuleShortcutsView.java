package de.talnolor.home.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.menu.NavigationHandler;
import de.talnolor.ui.view.CustomListView;

/**
 * Class that handles shortcuts list
 */
public class HomeModuleShortcutsView extends HomeModuleView {

    /**
     * List of shortcuts that should be shown
     */
    ShortcutItem[] shortcuts;

    /**
     * the NavigationHandler for handling the open actions.
     */
    NavigationHandler shortcutMenu;

    public HomeModuleShortcutsView(Context context) {
        super(context);
        init();
    }

    public HomeModuleShortcutsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeModuleShortcutsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * loadResources runs first, so shortcuts is filled before the list adapter is created.
     */
    private void init() {
        loadResources();
        setupList();
    }

    /**
     * Load the resources and create the model.
     */
    private void loadResources() {
        Resources resources = getContext().getResources();
        String[] stackNames = resources.getStringArray(R.array.haf_homescreen_shortcut_stacknames);
        String[] titles = resources.getStringArray(R.array.haf_homescreen_shortcut_titles);
        Drawable[] icons = loadIcons(resources);
        // The three resource arrays are matched by index; for example 4 titles with 3 icons throws
        // IllegalArgumentException while the view is being constructed.
        checkLengths(stackNames, titles, icons);
        createShortcuts(stackNames, titles, icons);
    }

    /**
     * Load all icons from Resources
     *
     * @param resources Application-Resources
     * @return array with all icons
     */
    private static Drawable[] loadIcons(Resources resources) {
        TypedArray typedIconArray = resources.obtainTypedArray(R.array.haf_homescreen_shortcut_icons);
        Drawable[] icons = new Drawable[typedIconArray.length()];
        for (int i = 0; i < typedIconArray.length(); i++) {
            icons[i] = typedIconArray.getDrawable(i);
        }
        // Recycled only after every drawable has been read; the TypedArray must not be used
        // afterwards.
        typedIconArray.recycle();
        return icons;
    }

    /**
     * Check that all arrays are of same length.
     *
     * @param stackNames array of stack names
     * @param titles     array of titles
     * @param icons      array of icons
     */
    private static void checkLengths(String[] stackNames, String[] titles, Drawable[] icons) {
        if (stackNames.length != titles.length || stackNames.length != icons.length) {
            throw new IllegalArgumentException("Stack-Names, Titles and Icons must be of same length!");
        }
    }

    /**
     * Creates the shortcut model from the given arrays.
     */
    private void createShortcuts(String[] stackNames, String[] titles, Drawable[] icons) {
        shortcuts = new ShortcutItem[stackNames.length];
        for (int i = 0; i < stackNames.length; i++) {
            shortcuts[i] = new ShortcutItem(stackNames[i], titles[i], icons[i]);
        }
    }

    /**
     * set the view
     */
    private void setupList() {
        // Lets the list's children draw outside the module's bounds.
        setClipChildren(false);
        inflateLayout(R.layout.haf_view_home_module_shortcuts);

        CustomListView list = findViewById(R.id.home_module_shortcuts_list);
        list.setOnItemClickListener(new ShortcutNavigationListener(this));
        list.setAdapter(new ShortcutsListAdapter(this));
    }

    /**
     * setter AppContext to be able to assign the appropriate Actionhandler.
     *
     * @param appContext the application context
     */
    public void setAppContext(@NonNull AppContextProvider appContext) {
        // shortcutMenu stays null until this is called.
        this.shortcutMenu = new NavigationHandler(appContext.getTalnolorApp());
    }

    /**
     * Called from the base constructor before this class's fields are set, so it returns a
     * constant; 0 means no background.
     */
    @Override
    protected int getBackgroundResource() {
        return 0;
    }
}
