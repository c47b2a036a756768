/*
 * Process-wide entry point for news navigation called from data-bound views. createInstance stores
 * a single instance holding the app provider; getInstance returns it and throws if it was never
 * created. The show methods open a feed or item screen over the current screen, and
 * updateAndShowAutoDisplayItem refreshes channels and then opens the first unvisited item.
 */
package de.talnolor.ui.news.viewmodel;

import android.support.annotation.NonNull;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssChannelListLoader;
import de.talnolor.data.rss.RssItem;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.proguard.KeepViewModel;
import de.talnolor.ui.news.screen.NewsFeedScreen;
import de.talnolor.ui.news.screen.NewsItemScreen;

@KeepViewModel
public class Actions {
    
    private final AppContextProvider app;
    
    private static Actions instance;
    
    /**
     * Each call replaces any earlier instance with a new one bound to the given provider.
     */
    public static synchronized void createInstance(AppContextProvider appContext) {
        instance = new Actions(appContext);
    }
    
    @NonNull
    public static synchronized Actions getInstance() {
        // Fails fast instead of returning null to bindings that call it without checking.
        if(instance == null) {
            throw new IllegalStateException("Actions.createInstance() must be called before.");
        }
        return instance;
    }
    
    private Actions(AppContextProvider appContext) {
        app = appContext;
    }
    
    public void showFeedDetails(RssChannel channel) {
        // The current screen is both the new screen's parent and the screen passed to openScreen.
        BaseDialogFragment current = app.getTalnolorApp().getCurrentScreen();
        app.getTalnolorApp().openScreen(
                new NewsFeedScreen(app, current, channel),
                current,
                7
        );
    }
    
    public void showItemDetails(RssItem item) {
        BaseDialogFragment current = app.getTalnolorApp().getCurrentScreen();
        app.getTalnolorApp().openScreen(
                new NewsItemScreen(app, current, item),
                current,
                7
        );
    }
    
    public void showErrorMessage(String errorMessage) {
        // Null messages are dropped, so callbacks may pass errors without checking them.
        if(errorMessage != null) {
            app.getTalnolorApp().showMessage(errorMessage, false);
        }
    }
    
    public static void updateAndShowAutoDisplayItem(AppContextProvider appContext) {
        // The instance must exist before the receiver's onSuccess calls getInstance.
        Actions.createInstance(appContext);
        // onceOnly is true, so this receiver is set up to handle a single update.
        new AutoDisplayUpdateReceiver(true, appContext).register(appContext.getContext());
        // The refresh starts only after the receiver is registered, so its completion is not
        // missed.
        new RssChannelListLoader(appContext.getContext()).refresh();
    }
    
}
