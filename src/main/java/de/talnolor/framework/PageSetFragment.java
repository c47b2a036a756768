/*
 * Presents TextIconRow pages inside a fragment, or inside an AlertDialog when shown as a dialog,
 * and turns focus, click, long-click and fling gestures on rows into Command callbacks for the
 * item listener. Building the scroll container, page views and fly-in views is posted to a worker
 * through small runnables. Selection is tracked by currentIndex, and row view ids are used
 * directly as page indices. Commands added through this class are also kept in pendingCommands, so
 * clearItems removes only those. While resumed, a Timer refreshes animated pages; it is cancelled
 * on pause, when the container size is recorded in the static lastWidth and lastHeight.
 */
package de.talnolor.framework;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.main.MainMenuActions;
import de.talnolor.utils.AppUtils;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

public class PageSetFragment extends BaseDialogFragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnLongClickListener {

    /**
     * Sent to the item listener each time a row gains focus.
     */
    public final static Command blankCommand = new Command("", Command.SCREEN, 2);
    /**
     * Sent on click when the touched row yields no command of its own.
     */
    public final static Command okCommand = new Command(Localization.getString("CMD_OK"), Command.OK, 0);
    public final static Command backCommand = new Command(Localization.getString("CMD_BACK"), Command.BACK, 1);
    public final static Command noCommand = new Command("", Command.SCREEN, 2);

    /**
     * Shared by all instances. Set from pageContainer's size on every pause.
     */
    public static int lastWidth = 0, lastHeight = 0;
    protected FrameLayout rootLayout = null;
    protected ViewGroup pageContainer = null;
    public final Command titleCommand = new Command(Localization.getString("REQ_TITLE"), Command.SCREEN, 30);
    protected final Command quitCommand = new Command(Localization.getString("CMD_QUIT"), Command.SCREEN, 60);
    protected final Command closeCommand = new Command(Localization.getString("CMD_QUIT"), Command.EXIT, 30);
    protected boolean titleVisible = true;
    protected boolean interactive = true;
    protected boolean scrollable = false;
    protected int initialIndex = 0;
    /**
     * Selectable rows; currentIndex and the row view ids refer to positions in this array.
     */
    TextIconRow[] pages = null;
    View[] extraViews = null;
    MainMenuActions mainController;
    /**
     * Rows with animated content. While this is non-empty, restartTimer schedules repeated
     * refreshes, and these rows are detached on a configuration change.
     */
    Vector<TextIconRow> animatedPages = new Vector<>();
    private Dialog dialog;
    /**
     * Checked on pause to decide whether to remove the fly-in view; hideFlyIn clears it.
     */
    private boolean flyInPending = false;
    /**
     * Rows outside the selectable list. Flings hit-test them with index -1, and the first header
     * row's first primary text serves as the title.
     */
    private TextIconRow[] headerPages = null, footerPages = null;
    private TextIconRow currentPage = null;
    private View currentView = null;
    /**
     * -1 means no page is selected; setCurrentPage sets it to -1 explicitly.
     */
    private int currentIndex = -1;
    private Timer timer = new Timer();
    /**
     * Commands added through this fragment's addItem, so clearItems removes exactly these from the
     * base list.
     */
    private Vector<Command> pendingCommands;


    public PageSetFragment(AppContextProvider app) {
        super(app);
        mainController = new MainMenuActions(app);
        // Created before addCommands, so any addItem call made from there finds the list ready.
        pendingCommands = new Vector<>();
        mainController.addCommands(this);

        rootLayout = new FrameLayout(talnolorContext.getTalnolorApp());
        // The root fills its parent; the scroll container is attached to it later by the posted
        // ScrollViewAdder.
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        postToWorker(new ScrollViewAdder(this));

    }


    public void setItemListener(CommandListener listener) {
        // The listener is wrapped in a ResultForwarder tied to this fragment before it reaches the
        // base class.
        super.setItemListener(new ResultForwarder(this, listener));
    }


    protected void setPage(TextIconRow page) {
        setPages(new TextIconRow[]{page});
    }


    protected void setPages(TextIconRow[] rows) {
        // Stores the rows as header rows, not as selectable pages; they feed getTitle and the
        // fling hit-tests.
        headerPages = rows;
    }


    protected void refreshPages(TextIconRow[] rows) {
        // Rebuilds with new rows while keeping the current index; an index of -1 falls back to 0
        // in setPagesAt.
        setPagesAt(rows, currentIndex);
    }


    protected void setPagesAt(TextIconRow[] rows, int index) {
        this.pages = rows;
        // View building is posted to the worker, so the selectPage below may run before the new
        // rows have root layouts. In that case it only records the index.
        postToWorker(new ViewBuildRunnable(this));
        selectPage((index == -1 ? 0 : index));
    }


    /**
     * Shows a single standalone row. A row still in state "default" is switched to "TA_EMPTY", the
     * list selection is cleared to -1, and the row's inflated view becomes the fly-in.
     */
    protected void setCurrentPage(TextIconRow page) {
        currentPage = page;
        if (currentPage.getStateName().equals("default"))
            currentPage.setState("TA_EMPTY");
        selectPage(-1);
        currentView = currentPage.inflateView(0);
        showFlyIn();
    }


    void showFlyIn() {
        // extraViews take precedence over the single current view; with neither, nothing is
        // posted.
        View[] v = null;
        if (extraViews != null && extraViews.length > 0)
            v = extraViews;
        else if (currentView != null)
            v = new View[]{currentView};

        if (v != null)
            postToWorker(new ViewListUpdater(this, v));
    }


    protected void selectPage(int n) {
        applyPageIndex(n, false);
    }


    protected void applyPageIndex(int n, boolean scrollToPage) {
        // currentIndex is stored even when it is out of range or the row has no layout yet; in
        // those cases the custom view is left unchanged and no scroll happens.
        currentIndex = n;
        if (pages != null && n >= 0 && n < pages.length)
            if (pages[n].getRootLayout() != null) {
                setCustomView(pages[n].getRootLayout());
                // Scrolling applies only when the container is a ScrollView.
                if (scrollToPage && pageContainer instanceof ScrollView)
                    scrollToPage(n);
            }
    }


    protected void scrollToPage(final int n) {
        int top = pages[n].getRootLayout().getTop();
        // assume top==0 is not final
        if (top == 0 && n != 0) {
            // Registers a global-layout listener carrying the index, deferring the scroll until
            // layout has happened.
            pageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWaiter(this, n));
        } else {
            // Targets half a container height above the row's top, which brings the row near the
            // middle. The post only happens when that target is more than half a height from the
            // current scroll. For example, with height 800 and top 1200 the target is 800; at
            // scrollY 200 the distance is 600, which exceeds 400, so a scroll is posted.
            top -= pageContainer.getMeasuredHeight() / 2;
            if (Math.abs(pageContainer.getScrollY() - top) > pageContainer.getMeasuredHeight() / 2)
                pageContainer.post(new EmptyRunnable(this, top));
        }
    }


    /**
     * Whether the rows take no input.
     */
    public boolean isInputLocked() {
        return !interactive;
    }

    protected int getCurrentIndex() {
        return currentIndex;
    }


    public TextIconRow getCurrentPage() {
        return (pages != null && currentIndex >= 0 && pages.length > currentIndex ? pages[currentIndex] : null);
    }


    protected TextIconRow getPage(int i) {
        // Bounds are checked against pages; out-of-range indices give null.
        return (i >= 0 && i < pages.length) ? pages[i] : null;
    }


    protected int getPageCount() {
        // Returns -1, not 0, when there are no pages.
        return (pages != null && pages.length > 0 ? pages.length : -1);
    }


    public View getContentView() {
        // In dialog mode the content lives in the dialog, so no content view is returned.
        return (getShowsDialog() ? null : rootLayout);
    }


    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus selects the row whose index equals the view id, calls
        // setAlternateIcons(true) on it and sends blankCommand to the listener. Losing focus only
        // calls setAlternateIcons(false) on whatever row is current.
        if (hasFocus) {

            selectPage(v.getId());
            if (getCurrentPage() != null)
                getCurrentPage().setAlternateIcons(hasFocus);
            CommandListener listener = getItemListener();
            if (listener != null)
                listener.onCommand(blankCommand, this);

        } else {
            if (getCurrentPage() != null)
                getCurrentPage().setAlternateIcons(hasFocus);
        }
    }


    public void onClick(View v) {
        selectPage(v.getId());
        CommandListener listener = getItemListener();
        if (listener != null) {
            // The row's own touch command is delivered only when this fragment is the app's
            // current fragment or test mode is on. Otherwise, or when there is no listener, the
            // row just gets onUpdate(false).
            if (talnolorContext.getTalnolorApp().getCurrentFragment() == this || AppUtils.testEnabled) {
                v.setPressed(false);
                Command cmd = getCurrentPage().consumeTouch(true);
                // With no row command, the row is updated and okCommand is sent instead.
                if (cmd == null) {
                    getCurrentPage().onUpdate(false);
                    cmd = okCommand;
                }
                listener.onCommand(cmd, this);
            } else {
                getCurrentPage().onUpdate(false);
            }
        } else {
            getCurrentPage().onUpdate(false);
        }
    }


    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false lets key events continue to normal handling.
        return false;
    }


    public void markResumed() {
        super.markResumed();
        restartTimer();
    }


    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A view can have only one parent. pageContainer is removed from its old one before it goes
        // into the new ScrollView.
        if (pageContainer.getParent() != null)
            ((ViewGroup) pageContainer.getParent()).removeView(pageContainer);

        ScrollView scroll = new ScrollView(talnolorContext.getTalnolorApp());
        scroll.addView(pageContainer);

        AlertDialog.Builder builder = new AlertDialog.Builder(talnolorContext.getTalnolorApp());
        builder.setView(scroll).setOnKeyListener(new PageSetBackKeyListener(this));
        // Test mode uses a custom title view. Otherwise a non-empty title is set, and an empty or
        // null title leaves the dialog untitled.
        if (AppUtils.testEnabled)
            builder.setCustomTitle(createTitleView());
        else if (title != null && title.length() > 0)
            builder.setTitle(title);
        dialog = builder.create();
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    @Override
    public Dialog getDialog() {
        return dialog;
    }


    public void markPaused() {
        super.markPaused();
        if (flyInPending)
            hideFlyIn();
        // The refresh timer is cancelled before the size is recorded. Because the fields are
        // static, the last instance to pause determines their values.
        timer.cancel();
        lastWidth = pageContainer.getWidth();
        lastHeight = pageContainer.getHeight();
    }


    void restartTimer() {
        timer.cancel();
        // A cancelled Timer cannot schedule new tasks, so a fresh one is created on every restart.
        timer = new Timer();
        // A task is scheduled only when there are animated pages; it runs once immediately and
        // then every 800 ms.
        if (animatedPages.size() > 0)
            timer.schedule(new DelayedCallback(new VisibleViewRefresher(this)), 0, 800);
    }


    public void onConfigurationChanged(Configuration newConfig) {
        // Animated rows are detached before the base class handles the new configuration.
        for (int i = 0; i < animatedPages.size(); i++)
            animatedPages.elementAt(i).onDetached();
        super.onConfigurationChanged(newConfig);
    }


    public boolean onLongClick(View v) {
        // Builds a choice dialog from the primary commands. When the current row returns a
        // non-null getDetailViews list, the commands are narrowed to those in it. Returns true
        // only if a dialog was shown.
        boolean found = false;
        selectPage(v.getId());
        Vector<Command> v1 = getPrimaryItems();
        if (v1.size() >= 1) {
            TextIconRow pg = getCurrentPage();
            if (pg != null) {
                Command commands[] = pg.getDetailViews();
                if (commands != null) {
                    List<Command> list = Arrays.asList(commands);
                    for (int i = 0; i < v1.size(); i++)
                        if (!list.contains(v1.elementAt(i)))
                            v1.remove(i--);
                }
                if (!v1.isEmpty()) {
                    found = true;
                    String[] items = new String[v1.size()];
                    for (int i = 0; i < v1.size(); i++)
                        items[i] = (v1.elementAt(i)).getLabel();
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(talnolorContext.getTalnolorApp());
                            builder1.setCancelable(true)
                            .setItems(items, new ChoiceListener(this, v1));
                    builder1.create().show();
                }
            }
        }
        return found;
    }


    @Override
    public synchronized void addItem(Command item) {
        // Adds to the base list and records the command in pendingCommands only once.
        super.addItem(item);
        if (!pendingCommands.contains(item))
            pendingCommands.add(item);
    }


    @Override
    public synchronized void clearItems() {
        // Removes only the commands added through this class, then forgets them; entries the base
        // list received any other way remain.
        Enumeration<Command> e = pendingCommands.elements();
        while (e.hasMoreElements())
            super.removeItem(e.nextElement());
        pendingCommands.clear();
    }


    @Override
    public synchronized void removeItem(Command item) {
        if (pendingCommands.contains(item))
            pendingCommands.removeElement(item);
        super.removeItem(item);
    }


    @Override
    public String getTitle() {
        // The header row's first primary text takes precedence, then title, then the empty string.
        return (headerPages != null && headerPages.length > 0 ? headerPages[0].getPrimaryTexts()[0] : (title != null ? title : ""));
    }


    public void hideFlyIn() {
        // Removes the fly-in view only if present, but the pending flag is cleared either way.
        if (rootLayout.findViewById(R.id.haf_flyin) != null) {
            rootLayout.removeView(rootLayout.findViewById(R.id.haf_flyin));
        }
        flyInPending = false;
    }


    /**
     * Hook for subclasses. It is called with the hit row and its index (-1 for header and footer
     * rows), or with null and -1 when no row was hit.
     */
    protected void onPageHit(TextIconRow pg, int n, boolean swipeLeft) {
    }


    private boolean hitTestPage(TextIconRow pg, int n, int x, int y, boolean swipeLeft) {
        Rect r = new Rect();
        if (pg != null && pg.getRootLayout() != null) {
            pg.getRootLayout().getHitRect(r);
            int[] p = new int[2];
            pg.getRootLayout().getLocationOnScreen(p);
            // getHitRect gives parent-relative bounds. Offsetting by the screen location minus the
            // rect's own corner moves them into screen coordinates to match the raw event
            // position. For example, a rect at left 10, top 40 whose view sits at screen (10, 240)
            // shifts by (0, 200).
            r.offset(p[0] - r.left, p[1] - r.top);
            if (r.contains(x, y)) {
                onPageHit(pg, n, swipeLeft);
                return true;
            }
        }
        return false;
    }


    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // The swipe is leftward when the finger ends to the left of where it started.
        boolean swipeLeft = (e1.getRawX() > e2.getRawX());
        // Only horizontal travel over half the container width counts. On a 720 px container, 400
        // px qualifies and 300 px does not.
        boolean result = (Math.abs(e1.getRawX() - e2.getRawX()) > pageContainer.getWidth() / 2);

        if (result) {
            int x = (int) e1.getRawX();
            int y = (int) e1.getRawY();

            // Hit-testing runs over header rows, then pages, then footer rows. The first hit ends
            // the search and consumes the fling; with no hit, onPageHit still gets null.
            if (headerPages != null)
                for (TextIconRow pg : headerPages) {
                    if (hitTestPage(pg, -1, x, y, swipeLeft))
                        return true;
                }
            int n = 0;
            if (pages != null)
                for (TextIconRow pg : pages) {
                    if (hitTestPage(pg, n++, x, y, swipeLeft))
                        return true;
                }
            if (footerPages != null)
                for (TextIconRow pg : footerPages) {
                    if (hitTestPage(pg, -1, x, y, swipeLeft))
                        return true;
                }
            onPageHit(null, -1, swipeLeft);
        }

        return result;
    }


}
