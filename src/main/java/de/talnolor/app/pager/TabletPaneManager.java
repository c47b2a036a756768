/*
 * Lays out the tablet content as a horizontally scrolling row of pane containers, one per screen
 * on the current stack, next to a map field that holds the app's map, a map screen taken from the
 * stack, or an overlay. applyTransition is the main entry: it settles the map field, derives the
 * visible pane count from the stack name's weight, then adds, replaces or removes pane fragments
 * by flag bits and scrolls to the last panes. Pane i uses view id 65536 + i, with id + 256 and id
 * + 512 for extra fragments. Work left for a scroll or animation end goes to the listener classes,
 * which call back into removePanesFrom and the shared fields.
 */
package de.talnolor.app.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.talnolor.android.R;
import de.talnolor.android.TabletContentScrollView;
import de.talnolor.android.PaneScrollAnimation;
import de.talnolor.app.TalnolorBaseApp;
import de.talnolor.app.AppContextProvider;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.FragmentTabFragment;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.screen.PlannerMapScreen;
import de.talnolor.ui.planner.actions.ConnectionRequestScreen;

import java.util.Stack;

public class TabletPaneManager {
    /**
     * The owning activity.
     */
    protected TalnolorBaseApp app;

    /**
     * The width of a single pane.
     */
    protected int paneWidth = 0;

    /**
     * The number of panes currently being shown on screen.
     */
    protected int paneCount = 1;

    /**
     * The number of panes requested.
     */
    protected int requestedPanes = 1;

    /**
     * The maximum number of panes allowed.
     */
    protected int maxPanes;

    /**
     * Indicates whether the panes are expanded.
     */
    protected boolean expanded = false;

    /**
     * Indicates whether the map is maximized.
     */
    protected boolean mapMaximized = false;

    /**
     * The scrolling pane container.
     */
    protected TabletContentScrollView scrollView;

    /**
     * The pane container.
     */
    protected LinearLayout container;

    /**
     * When set, the map fragment is not re-added during a transition.
     */
    protected boolean locked = false;

    /**
     * The map screen taken from the top of the stack, if any.
     */
    protected BasicMapScreen mapScreen;

    /**
     * The top-level view.
     */
    protected View view;

    /**
     * Top map padding read when an overlay replaces the app's map, then applied as the map field's
     * left padding; it keeps its last value when the field did not hold the app's map.
     */
    private int savedMapOffset = 0;

    /**
     * Indicates whether an overlay fragment replaces the map.
     */
    protected boolean overlayShown = false;

    /**
     * The overlay fragment.
     */
    protected BaseDialogFragment overlayFragment = null;

    /**
     * Left padding of the map field before the first overlay; -1 means not saved, so repeated
     * showOverlay calls keep the first value until hideOverlay restores it and resets this to -1.
     */
    private int originalPadding = -1;

    TabletPaneManager(TalnolorBaseApp talnolorBaseApp) {
        this.app = talnolorBaseApp;
    }

    /**
     * Must run before any method that touches scrollView, container or view; each call registers
     * another global layout listener.
     */
    public void bindViews(View v) {
        this.view = v;
        scrollView = (TabletContentScrollView) v.findViewById(R.id.content_scrollview);
        container = (LinearLayout) v.findViewById(R.id.content_container);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutWidthListener(this));
    }

    /**
     * Visible panes are the requested count capped by stack size, e.g. 2 requested with a
     * one-screen stack gives 1. The scroll animates only when neither expanded nor map-maximized,
     * and an expanded layout is then snapped to position 0.
     */
    public void updatePanes() {
        updatePaneCount(
                Math.min(requestedPanes, app.getScreenStack(app.getCurrentStackName()).size()),
                !expanded && !mapMaximized
        );

        if (expanded) {
            animateScroll(0, false);
        }
    }

    public void setRequestedPanes(int requestedPanes) {
        this.requestedPanes = requestedPanes;
    }

    public boolean isMapMaximized() {
        return mapMaximized;
    }

    public boolean dispatchMenuItem(MenuItem item) {
        // Only a stack-taken map screen that is currently added gets the item; otherwise false
        // lets the caller handle it.
        return mapScreen != null && mapScreen.isAdded() && mapScreen.onOptionsItemSelected(item);
    }

    public void prepareOptionsMenu(AppContextProvider menuManager, Menu menu) {
        if (mapScreen != null && mapScreen.isAdded()) {
            mapScreen.populateMenu(menuManager, menu);
        }
    }

    public void setMaxPanes(int maxPanes) {
        this.maxPanes = maxPanes;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public BasicMapScreen getMapScreen() {
        return mapScreen;
    }

    /**
     * The screen shown beside the panes instead of the app's map: an overlay, or a map screen taken
     * from the stack; null when the app's map is shown.
     */
    public BaseDialogFragment getActiveScreen() {
        return overlayFragment != null ? overlayFragment : mapScreen;
    }

    public void setLocked(boolean isLocked) {
        this.locked = isLocked;
    }

    protected void updatePaneCount(int count, boolean animate) {
        setPaneCount(count, animate, null);
    }

    /**
     * Sets the number of panes to be shown.
     *
     * @param newPaneCount The new pane count.
     * @param animate      Whether the change should be animated.
     * @param onDone       An optional runnable to execute when pane updates are complete.
     */
    protected void setPaneCount(int newPaneCount, boolean animate, Runnable onDone) {
        // The count is stored even when animate is false, but then onDone is never run.
        paneCount = newPaneCount;
        if (animate) {
            animateScrollTo(paneCount, true, onDone);
        }
    }

    private void animateScroll(int target, boolean animate) {
        animateScrollTo(target, animate, null);
    }


    private void animateScrollTo(int target, boolean animate, Runnable onDone) {
        // Does nothing before bindViews; target is passed on unchanged, and callers use 0,
        // paneCount or Integer.MAX_VALUE.
        if (scrollView == null) {
            return;
        }

        scrollView.setScrollEnabled(false);

        // With no panes, a zero width or height in the scroll view's layout params is raised to 1
        // before animating.
        if (paneCount == 0) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            if (layoutParams.width == 0) {
                layoutParams.width = 1;
            }
            if (layoutParams.height == 0) {
                layoutParams.height = 1;
            }
            scrollView.setLayoutParams(layoutParams);
        }

        // The animation is tied to the overlay when one is shown, otherwise to the app's map
        // screen.
        PaneScrollAnimation slide = new PaneScrollAnimation(scrollView,
                overlayFragment != null ? overlayFragment : app.getMapScreen(), target);
        // 150 ms when animated; a 1 ms run still ends through the animation listener set below.
        slide.setDuration(animate ? 150 : 1);

        // Don't override an existing listener unless onDone is not null.
        if (onDone == null && scrollView.getAnimation() != null && scrollView.getAnimation() instanceof PaneScrollAnimation && ((PaneScrollAnimation) scrollView.getAnimation()).getAnimationListener() != null) {
            slide.setAnimationListener(((PaneScrollAnimation) scrollView.getAnimation()).getAnimationListener());
        } else {
            slide.setAnimationListener(new AnimationEndListener(this, onDone));
        }
        scrollView.startAnimation(slide);
    }

    /**
     * Pads the map by the width of the visible panes.
     */
    final void updateMapOffset() {
        // Example: paneWidth 400 with 2 panes gives 800. It reads the app's map, not mapScreen,
        // and calls setMapPadding only when the value differs from getMapPaddingTop.
        int mapPadding = paneWidth * paneCount;
        BasicMapScreen mapScreen = app.getMapScreen();
        if (mapScreen != null && mapScreen.getMapPaddingTop() != mapPadding) {
            mapScreen.setMapPadding(mapPadding, 0, 0, 0);
        }
    }

    private void resetScroll() {
        animateReset(null);
    }

    private void animateReset(Runnable onDone) {
        animateScrollTo(paneCount, true, onDone);
    }

    /**
     * Maximizes or restores the map by sliding the panes out or back in.
     */
    public void toggleMap() {
        // Padding is switched off before either animation, and the flag flips at once, before the
        // animation ends; restoring scrolls back to paneCount.
        app.getMapScreen().setPaddingEnabled(false);
        if (mapMaximized) {
            animateReset(new ShowContentRunnable(this));
        } else {
            animateScrollTo(Integer.MAX_VALUE, true, new ShowContentRunnable(this));
        }
        mapMaximized = !mapMaximized;
    }

    /**
     * Toggles the expanded state by scrolling the panes.
     */
    public void toggleDetails() {
        // With no panes the flag is just cleared; otherwise expanding scrolls to 0 and collapsing
        // scrolls back to paneCount.
        if (this.paneCount == 0) {
            this.expanded = false;
        } else {
            if (this.expanded) {
                this.resetScroll();
            } else {
                this.animateScroll(0, true);
            }
            this.expanded = !this.expanded;

        }
    }

    /**
     * Five stack names ask for two panes and every other name for one, capped by maxPanes, so with
     * maxPanes 1 "connection" yields 1. A null name throws NullPointerException.
     */
    public int getPaneWeight(String name) {
        int weight = 1;

        if (name.equals("connection") || name.equals("departure") || name.equals("push") || name.equals("trainsearch") || name.equals("news"))
            weight = 2;

        weight = Math.min(maxPanes, weight);

        return weight;
    }

    public boolean isFullScreenPage(String name) {
        // Exact, case-sensitive name match; a null name throws NullPointerException.
        return name.equals("impres") || name.equals("contact") || name.equals("faq") || name.equals("ontime") || name.equals("favorites") || name.equals("settings") || name.equals("info");
    }

    /**
     * Shows the given fragment in place of the map.
     *
     * @param overlay The overlay fragment.
     */
    public void showOverlay(BaseDialogFragment overlay) {
        // Requires bindViews. The map's padding is captured only while the app's map fills the
        // field; if an overlay is already there, the earlier saved value is reused.
        View fieldMap = view.findViewById(R.id.content_field_map);
        FragmentManager fm = app.getSupportFragmentManager();
        if (fm.findFragmentById(R.id.content_field_map) == app.getMapScreen()) {
            savedMapOffset = app.getMapScreen().getMapPaddingTop();
        }

        // commitAllowingStateLoss lets the replace run even after the activity saved its state; it
        // is not executed synchronously here.
        FragmentTransaction ft = fm.beginTransaction();
        ft.disallowAddToBackStack();
        ft.replace(R.id.content_field_map, overlay);
        ft.commitAllowingStateLoss();

        overlayFragment = overlay;

        if (originalPadding == -1)
            originalPadding = fieldMap.getPaddingLeft();

        fieldMap.setPadding(savedMapOffset, fieldMap.getPaddingTop(), fieldMap.getPaddingRight(), fieldMap.getPaddingBottom());
        overlayShown = true;
    }

    /**
     * Hides the overlay and puts the map back in place.
     *
     * @param handleBack Whether the overlay fragment handles the back key first.
     * @return Whether the map was restored.
     */
    public boolean hideOverlay(boolean handleBack) {
        // Returns false with no side effects when no overlay is shown.
        if (!overlayShown)
            return false;

        overlayShown = false;

        if (handleBack)
            overlayFragment.handleBackKey();

        overlayFragment = null;

        // Without an app map, overlayShown and overlayFragment are already cleared, nothing is put
        // back, the field padding stays as set, and false is returned.
        if (app.getMapScreen() != null) {
            FragmentTransaction ft = app.getSupportFragmentManager().beginTransaction();
            ft.disallowAddToBackStack();
            ft.replace(R.id.content_field_map, app.getMapScreen());
            ft.commitAllowingStateLoss();

            View fieldMap = view.findViewById(R.id.content_field_map);
            fieldMap.setPadding(originalPadding, fieldMap.getPaddingTop(), fieldMap.getPaddingRight(), fieldMap.getPaddingBottom());
            originalPadding = -1;

            app.getMapScreen().setPaddingEnabled(true);

            // The panes scroll back to paneCount unless the map is maximized.
            if (!mapMaximized)
                resetScroll();

            return true;
        }

        return false;
    }

    /**
     * Removes all panes from the container.
     */
    public void clearPanes() {
        // The fragments of every pane are removed in one transaction, which is executed
        // synchronously before the views go, so no fragment stays attached to a removed container.
        if (container != null) {
            FragmentManager fm = app.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.disallowAddToBackStack();
            for (int i = 0; i < container.getChildCount(); i++) {
                removeFragments(65536 + i, ft);
            }
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
            container.removeAllViews();
        }
    }

    /**
     * Returns the number of panes currently being shown.
     */
    public int getPaneCount() {
        return paneCount;
    }

    /**
     * Closes any overlay and collapses details first. It then adds fragments for the first
     * paneCount stack screens that are not yet added, into ids 65536 + i, so those pane views must
     * already exist in the container.
     */
    public void populateFragments() {
        if (overlayFragment != null)
            hideOverlay(false);

        if (expanded)
            toggleDetails();

        FragmentManager fm = app.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        for (int i = 0; i < paneCount; i++) {
            BaseDialogFragment page = app.getScreenStack(app.getCurrentStackName()).get(i);
            if (page.isAdded())
                continue;

            addFragments(page, 65536 + i, ft);
        }

        // Uses commit rather than commitAllowingStateLoss, so it throws if called after the
        // activity saved its state.
        ft.commit();
        fm.executePendingTransactions();

        scrollView.setScrollDoneListener(new PopPaneListener(this), 0);

        // PopPaneListener finishes the work once the scroll to 0 ends.
        scrollView.scrollToDelayed(0, 0, !mapMaximized);
    }

    /**
     * Applies a screen transition to the panes according to the given flags.
     */
    public void applyTransition(int flags) {
        // Abort if the activity is finishing.
        if (app.isFinishing()) {
            return;
        }

        if (!app.forceRefresh) {
            app.setContentLayout(0);
        }

        Stack<BaseDialogFragment> stack = app.getScreenStack(app.getCurrentStackName());
        final FragmentManager fm = app.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.disallowAddToBackStack();

        // localPage starts as the stack top and moves to the screen below when a map screen is
        // popped off.
        BaseDialogFragment localPage = stack.peek();
        boolean isPushOperation = false;
        boolean mayCallListener = true;
        boolean mayContinueFragmentTransaction = true;
        boolean hasRemovedViews = false;

        // Is the top screen a map screen?
        if (localPage instanceof BasicMapScreen && !mapMaximized) {
            // The first map screen seen becomes the app's map. A later one is popped into
            // mapScreen and shown in the map field, and the screen under it is shown with the same
            // flags.
            if (app.getMapScreen() == null) {
                app.setMapScreen((BasicMapScreen) localPage);
                ft.replace(R.id.content_field_map, app.getMapScreen());
            } else {
                // Use it temporarily.
                mapScreen = (BasicMapScreen) stack.pop();
                ft.replace(R.id.content_field_map, localPage);
                if (!stack.isEmpty()) {
                    localPage = stack.peek();
                    app.showScreenAtIndex(localPage, flags);
                }
            }
            // Both branches count as a push for the pane steps below, and mark the field as
            // changed so the app's map is not added again.
            isPushOperation = true;
            hasRemovedViews = true;
        }
        // Put the global map screen back in place.
        else if (!"livemap".equals(app.getCurrentStackName()) && fm.findFragmentById(R.id.content_field_map) != app.getMapScreen()) {
            // Outside the "livemap" stack, a field holding anything but the app's map is switched
            // back to it, and the borrowed map screen is dropped.
            mapScreen = null;
            ft.replace(R.id.content_field_map, app.getMapScreen());
            hasRemovedViews = true;
        }
        else {
            isPushOperation = false;
        }

        // Panes need work when they are empty but the stack is not, or when flag bit 2 or 0x10000
        // is set. Otherwise the method goes on only if one of the top paneCount screens is not
        // added; e.g. stack 3, paneCount 2, both top screens added returns here.
        boolean panesRequireReset = paneCount == 0 && !stack.empty()
                || (flags & 2) != 0
                || (flags & 0x10000) != 0;

        if (panesRequireReset) {
            mayContinueFragmentTransaction = true;
        } else {
            mayContinueFragmentTransaction = false;
            // Checks indexes size - 1 down to size - paneCount; a negative index (more panes than
            // screens) also counts as missing.
            for (int i = 1; i <= paneCount; i++) {
                if (stack.size() - i >= 0 && stack.get(stack.size() - i).isAdded()) {
                    continue;
                }

                mayContinueFragmentTransaction = true;
                break;
            }
        }

        if (!mayContinueFragmentTransaction) {
            return;
        }

        // The app's map is added only into an empty field, when this call did not already replace
        // the field and locked is not set.
        if (app.getMapScreen() != null && fm.findFragmentById(R.id.content_field_map) == null && !hasRemovedViews && !locked) {
            app.getMapScreen().restoreMapArea();
            ft.add(R.id.content_field_map, app.getMapScreen());
        }

        // Executed at once so the field's new contents are in place before the pane work.
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();

        if (app.getMapScreen() instanceof PlannerMapScreen) {
            // An empty stack gives false.
            boolean plannerOnTop = !stack.isEmpty() && stack.peek() instanceof ConnectionRequestScreen;
            ((PlannerMapScreen) app.getMapScreen()).setPlannerScreenOnTop(plannerOnTop);
        }

        // e.g. "departure" with maxPanes 3 and a one-screen stack gives min(1, 2) = 1 visible
        // pane.
        requestedPanes = getPaneWeight(app.getCurrentStackName());
        int numberOfPanes = Math.min(stack.size(), requestedPanes);

        boolean changedPanesNumber = false;

        // changedPanesNumber later suppresses the push scroll and selects the animated removal
        // path for flag bit 2.
        if (numberOfPanes != paneCount) {
            updatePaneCount(numberOfPanes, !mapMaximized);
            changedPanesNumber = true;
        }

        // After a map screen left the stack, the work stops if the stack still has at least as
        // many screens as pane views; otherwise it proceeds as flag bit 2 alone. updateStack runs
        // only when there is no push.
        if (isPushOperation) {
            if (stack.size() >= container.getChildCount()) {
                return;
            }

            flags = 2;
        } else {
            app.updateStack(stack);
        }

        // A 1 ms scroll snaps to the maximized or pane-count position before any pane view
        // changes.
        if (mapMaximized) {
            animateScroll(Integer.MAX_VALUE, false);
        } else {
            animateScroll(paneCount, false);
        }

        boolean forcePanesRebuild = false;

        // Flag 0x10000 collapses details and drops every pane, so the rebuild below runs for a
        // non-empty stack.
        if ((flags & 0x10000) != 0) {
            forcePanesRebuild = true;
            if (expanded) {
                toggleDetails();
            }
            clearPanes();
        }

        // With no pane views and a non-empty stack, every pane is recreated, the scroll jumps to
        // -1 with no done listener, and the flag branches are skipped.
        if (stack.size() >= 1 && container.getChildCount() == 0) {
            rebuildPanes();

            scrollView.clearScrollDoneListener();
            scrollView.scrollToDelayed(-1, 0, false);

            return;
        }

        // Flag bit 1 appends one pane only when the stack is exactly one longer than the
        // container; otherwise mayCallListener stays true and all panes are rebuilt.
        if ((flags & 1) != 0) {
            if (stack.size() == container.getChildCount() + 1) {
                ft = fm.beginTransaction();
                ft.disallowAddToBackStack();

                // The new pane takes the next id, e.g. 3 existing views give 65539.
                int lastFragmentId = container.getChildCount() + 65536;

                View fragment = createPaneView(localPage, lastFragmentId);
                container.addView(fragment);

                addFragments(localPage, lastFragmentId, ft);

                ft.commitAllowingStateLoss();

                // Scrolls so the last paneCount panes show, e.g. 4 views, 2 panes and width 400
                // give 800, or -1 when maximized. TrimPaneListener then removes the fragments of
                // the pane that scrolled out.
                if (!forcePanesRebuild && !changedPanesNumber) {
                    int targetScrollPosition = mapMaximized
                            ? -1
                            : (container.getChildCount() - paneCount) * paneWidth;
                    scrollView.setScrollDoneListener(new TrimPaneListener(this), targetScrollPosition);
                    scrollView.scrollToDelayed(targetScrollPosition, 0, !mapMaximized);
                }

                mayCallListener = false;
            }
        } else if ((flags & 4) != 0 && (flags & 0x10000) == 0) {
            if (stack.size() < container.getChildCount()) {
                ft = fm.beginTransaction();
                ft.disallowAddToBackStack();

                while (container.getChildCount() > stack.size()) {
                    removeFragments(container.getChildCount() + 65536 - 1, ft);
                    container.removeViewAt(container.getChildCount() - 1);
                }

                // Index runs over the visible panes under the top one, e.g. 3 views and 2 panes
                // check only index 1.
                for (int i = 1; i < paneCount; i++) {
                    int index = container.getChildCount() - 1 - i;
                    if (index < 0 || stack.get(index).isAdded()) {
                        continue;
                    }

                    addFragments(stack.get(index), 65536 + index, ft);
                }

                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();
            }

            int lastFragmentId = container.getChildCount() + 65536 - 1;
            ft = fm.beginTransaction();
            ft.disallowAddToBackStack();
            // Removal and add are executed as separate transactions, so the old fragments are gone
            // before localPage takes the same ids.
            removeFragments(lastFragmentId, ft);
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();

            ft = fm.beginTransaction();
            ft.disallowAddToBackStack();
            addFragments(localPage, lastFragmentId, ft);
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
            mayCallListener = false;
        } else if ((flags & 2) != 0 && (flags & 0x10000) == 0) {
            int origSize = stack.size();
            // When the visible count changed, views from origSize onward are removed only after
            // the count animation ends.
            if (changedPanesNumber) {
                setPaneCount(numberOfPanes, true, new RemovePanesRunnable(this, origSize));
                mayCallListener = false;
            } else if (stack.size() != container.getChildCount() - 1) {
                mayCallListener = true;
            } else {
                ft = fm.beginTransaction();
                ft.disallowAddToBackStack();

                // position is the leftmost pane visible after the pop, e.g. stack 3 with 2 panes
                // gives 1. The scroll target is then paneWidth, and RemovePanesListener drops
                // views from index 3 once the scroll arrives.
                int position = stack.size() - paneCount;
                if (position >= 0 && position < stack.size() && !stack.get(position).isAdded()) {
                    addFragments(stack.get(position), 65536 + position, ft);

                    ft.commitAllowingStateLoss();
                    fm.executePendingTransactions();

                    ft = fm.beginTransaction();
                    ft.disallowAddToBackStack();
                }

                int scrollTo = paneWidth * position;

                scrollView.clearScrollDoneListener();
                scrollView.setScrollDoneListener(new RemovePanesListener(this, origSize), scrollTo);
                scrollView.scrollToDelayed(scrollTo, 0, !mapMaximized);
                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();
                mayCallListener = false;
            }
        } else {
            mayCallListener = false;
        }

        // On the rebuild path every pane is recreated. Otherwise each pane slot whose added
        // fragment is not the stack screen at that index is removed and re-added, with an executed
        // commit in between.
        if (mayCallListener) {
            clearPanes();
            rebuildPanes();

            scrollView.clearScrollDoneListener();
            scrollView.scrollToDelayed(-1, 0, false);
        } else {
            ft = fm.beginTransaction();
            ft.disallowAddToBackStack();
            for (int i = 0; i < stack.size(); i++) {
                BaseDialogFragment expected = stack.get(i);
                BaseDialogFragment current = (BaseDialogFragment) fm.findFragmentById(65536 + i);
                // Skips empty slots, fragments that are not added, and slots that already hold the
                // expected screen.
                if (current == null ||
                        !current.isAdded() ||
                        (expected == current)) {
                    continue;
                }

                removeFragments(65536 + i, ft);

                ft.commitAllowingStateLoss();
                fm.executePendingTransactions();

                ft = fm.beginTransaction();
                ft.disallowAddToBackStack();

                addFragments(expected, 65536 + i, ft);
            }

            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }

        view.postInvalidate();
    }

    /**
     * Ids count from the current child count, so the container is expected to be empty first.
     * Fragments are added only for the last paneCount screens; e.g. stack 4 with paneCount 2
     * creates ids 65536 to 65539 and fills 65539 and 65538.
     */
    private void rebuildPanes() {
        FragmentManager fm = app.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.disallowAddToBackStack();

        Stack<BaseDialogFragment> stack = app.getScreenStack(app.getCurrentStackName());
        for (int i = 0; i < stack.size(); i++) {
            int lastFragmentId = container.getChildCount() + 65536;
            View fragment = createPaneView(stack.get(i), lastFragmentId);

            container.addView(fragment);
        }

        int last = container.getChildCount() - 1;
        for (int i = 0; i < paneCount; i++) {
            if (last - i < 0) {
                continue;
            }

            addFragments(stack.get(last - i), 65536 + last - i, ft);
        }

        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /**
     * Builds the container for one pane. A FragmentTabFragment gets the id and id + 512. A screen with
     * an options delegate gets the id and id + 256, plus id + 512 when the delegate is a
     * FragmentTabFragment.
     */
    private View createPaneView(BaseDialogFragment fragment, int id) {
        FrameLayout rv = new FrameLayout(app);
        rv.setId(id);

        View view;
        if (fragment instanceof FragmentTabFragment) {
            // Tab and delegated screens are wrapped in a vertical LinearLayout of width paneWidth,
            // and that wrapper is returned instead of rv.
            LinearLayout layout = new LinearLayout(app);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundResource(R.drawable.haf_tablet_divider);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(paneWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(lp);

            FrameLayout fl = new FrameLayout(app);
            fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // In the tab case fl takes the pane id and rv is moved to the id + 512 slot.
            fl.setId(id);

            layout.addView(fl);

            rv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rv.setId(id + 512);

            layout.addView(rv);

            layout.setBackgroundResource(R.drawable.haf_tablet_divider);
            view = layout;
        } else if (fragment != null && fragment.getOptionsDelegate() != null) {
            LinearLayout layout = new LinearLayout(app);
            layout.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(paneWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(lp);

            rv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.addView(rv);

            FrameLayout fl = new FrameLayout(app);
            fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            fl.setId(id + 256);
            layout.addView(fl);

            if (fragment.getOptionsDelegate() instanceof FragmentTabFragment) {
                FrameLayout fl2 = new FrameLayout(app);
                fl2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                fl2.setId(id + 512);
                layout.addView(fl2);
            }

            layout.setBackgroundResource(R.drawable.haf_tablet_divider);
            view = layout;
        } else {
            // A plain screen uses rv itself at paneWidth and full height.
            rv.setLayoutParams(new ViewGroup.LayoutParams(paneWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            rv.setBackgroundResource(R.drawable.haf_tablet_divider);
            view = rv;
        }

        return view;
    }

    final void removePanesFrom(int pos) {
        // Does nothing when pos is at or past the child count, e.g. 3 views with pos 3.
        if (container.getChildCount() >= pos + 1) {
            FragmentManager fm = app.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.disallowAddToBackStack();

            for (int i = pos; i < container.getChildCount(); i++) {
                removeFragments(65536 + i, ft);
            }

            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();

            container.removeViews(pos, container.getChildCount() - pos);
        }
    }

    /**
     * Queues removal of all three slots of one pane (id, id + 256, id + 512), skipping empty ones;
     * the caller commits.
     */
    void removeFragments(int i, FragmentTransaction ft) {
        Fragment toRemove;
        FragmentManager fm = app.getSupportFragmentManager();

        toRemove = fm.findFragmentById(i);
        if (toRemove != null)
            ft.remove(toRemove);

        toRemove = fm.findFragmentById(i + 256);
        if (toRemove != null)
            ft.remove(toRemove);

        toRemove = fm.findFragmentById(i + 512);
        if (toRemove != null)
            ft.remove(toRemove);
    }

    private void addFragments(BaseDialogFragment fragment, int i, FragmentTransaction ft) {
        // Fills the slots createPaneView made. setContainerId runs before the adds, and
        // setShowsDialog(false) makes the dialog fragment embed its view in the pane rather than
        // open a window.
        if (fragment instanceof FragmentTabFragment) {
            ((FragmentTabFragment) fragment).setContainerId(i + 512);
            fragment.setShowsDialog(false);
            ft.add(i, fragment);
            ft.add(i + 512, ((FragmentTabFragment) fragment).getSelectedFragment());
        } else {
            ft.add(i, fragment);
            fragment.setShowsDialog(false);
            BaseDialogFragment toAdd = fragment.getOptionsDelegate();
            if (toAdd != null) {
                if (toAdd instanceof FragmentTabFragment) {
                    ((FragmentTabFragment) toAdd).setContainerId(i + 512);
                    ft.add(i + 256, toAdd);
                    ft.add(i + 512, ((FragmentTabFragment) toAdd).getSelectedFragment());
                } else {
                    ft.add(i + 256, toAdd);
                }
            }
        }
    }
}
