/*
 * Opens a web screen on the configured INFO_URL, with its language resolved for the app context,
 * titled with the on-time string. The screen handles the given message as a special URL and is
 * shown in the "ontime" stack with value 12.
 */
package de.talnolor.app;

import de.talnolor.android.R;
import de.talnolor.main.PushWebScreen;
import de.talnolor.net.UrlBuilder;

class OnTimeInfoRunnable implements Runnable
{
    final TalnolorBaseApp app;
    final String message;
    
    OnTimeInfoRunnable(TalnolorBaseApp app, String message) {
        this.app = app;
        this.message = message;
    }
    
    @Override
    public void run()
    {
        PushWebScreen screen = new PushWebScreen(app, null, UrlBuilder.resolveLanguage(app.getContext(), AppConfig.getInstance().getString("INFO_URL", "")), app.getString(R.string.haf_livemap_ontime));
        screen.handleSpecialUrl(message);
        app.showScreenInStack(screen, null, "ontime", 12);
    }
}
