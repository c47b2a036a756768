package de.talnolor.ui.news.screen;

import de.talnolor.app.AppContextProvider;

/**
 * The news menu's screen: the list of news channels, each leading to its feed.
 */
public class NewsScreen extends NewsFeedListScreen {

    public NewsScreen(AppContextProvider appContext) {
        super(appContext);
    }
}
