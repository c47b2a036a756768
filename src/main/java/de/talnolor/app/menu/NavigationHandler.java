/*
 * Turns a drawer menu key into an action. It first reports a tracking event for the key. It then
 * either hands keys marked as external to handleExternal or dispatches on the key to open a stack,
 * screen, dialog, activity or web page. Keys without their own branch open a stack of the same
 * name unless handleUnknown claims them. The journeys key resolves a location first and may finish
 * later through JourneyResultCallback, which calls back into showJourneyResult.
 */
package de.talnolor.app.menu;

import android.content.Context;
import android.content.Intent;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.TalnolorBaseApp;
import de.talnolor.data.Location2;
import de.talnolor.framework.RouteHelper;
import de.talnolor.framework.WebViewPage;
import de.talnolor.main.MainMenuActions;
import de.talnolor.net.UrlBuilder;
import de.talnolor.shop.ShopConnector;
import de.talnolor.ticket.TicketUtils;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.screens.NearbyJourneysScreen;
import de.talnolor.ui.screens.TutorialDialog;

public class NavigationHandler implements INavigationHandler
{
    protected final TalnolorBaseApp app;

    public NavigationHandler(TalnolorBaseApp app)
    {
        this.app = app;
    }

    @Override
    public boolean performNavigation(Context context, String key)
    {
        boolean result = false;
        String event = getTrackingName(key);

        // The event is sent before dispatch, whatever branch follows.
        TrackingManager.sendEvent(event);

        if (this.isExternal(key))
        {
            result = this.handleExternal(key);
        }
        else
        {
            if (key.equals("journeys"))
            {
                Location2 location = new Location2();
                location.setTypeIndex(98);

                // null means the location is delivered later through the callback
                final Location2 nearbyLocation = RouteHelper.resolveLocation(this.app, location, null, new JourneyResultCallback(this), 0);
                if (nearbyLocation == null)
                {
                    // The key counts as handled even though no screen is shown yet.
                    return true;
                }
                // Location exists
                else
                {
                    showJourneyResult(nearbyLocation);
                }
            }
            else if (key.equals("updatemanager"))
            {
                Intent updaterintent = new Intent();
                // The updater activity is addressed by class name within this app's own package.
                updaterintent.setClassName(this.app.getPackageName(), "de.talnolor.updater.MainActivity");
                updaterintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.app.startActivity(updaterintent);
            }
            else if (key.equals("livemap"))
            {
                // The live map screen is tracked only when its stack is not already current, so
                // opening it again from the live map does not count twice.
                if (!"livemap".equals(this.app.getCurrentStackName()))
                {
                    TrackingManager.trackScreen("LiveMapScreen");
                }
                this.app.openStackLater("livemap");
            }
            else if (key.equals("ontime"))
            {
                TrackingManager.trackScreen("TrafficSituationScreen");
                this.app.openStackLater("ontime");
            }
            else if (key.equals("info"))
            {
                MainMenuActions menuActions = new MainMenuActions(this.app);
                menuActions.showInfo(null);
            }
            else if (key.equals("construction"))
            {
                this.app.openStackLater("construction");
            }
            else if (key.equals("faq"))
            {
                // The FAQ address is the URL_FAQ config value with its language resolved for the
                // current context, and it opens as a web page in its own "faq" stack.
                String webUrl = UrlBuilder.resolveLanguage(this.app.getContext(), AppConfig.getInstance().getStringValue("URL_FAQ"));
                WebViewPage page = new WebViewPage(this.app, null, webUrl, context.getString(R.string.haf_nav_title_faq), false, null, false, null);
                this.app.showScreenInStack(page, null, "faq", 12);
            }
            else if (key.equals("ticket_shop"))
            {
                ShopConnector connector = TicketUtils.getService(this.app);
                if (connector != null)
                {
                    // When a ticket service exists, its retry count is set to one. The key reports
                    // true either way.
                    connector.setRetryCount(1);
                }
                result = true;
            }
            else if (key.equals("tutorial"))
            {
                // The action bar is updated before the tutorial dialog is shown.
                this.app.updateActionBar();
                TutorialDialog dlg = new TutorialDialog(this.app.getContext());
                dlg.show();

            }
            else
            {
                // Keys such as home, connection or settings have no branch here, so they open the
                // stack named by the key itself.
                if (!handleUnknown(key))
                {
                    this.app.openStackLater(key);
                }
            }
        }
        return result;
    }

    /**
     * Maps known menu keys to tracking event names, and any other key, external ones included,
     * yields null. A null key throws a NullPointerException in the string switch.
     */
    private String getTrackingName(String key)
    {
        String event;

        switch (key)
        {
            case "home":
                event = "menu-home-screen";
                break;
            case "connection":
                event = "menu-journey-planner";
                break;
            case "departure":
                event = "menu-stationboard-planner";
                break;
            case "networkmaps":
                event = "menu-networkmaps";
                break;
            case "mobilitymap":
                event = "menu-mobilitymap";
                break;
            case "settings":
                event = "menu-settings";
                break;
            case "news":
                event = "menu-news";
                break;
            case "push":
                event = "menu-push-center";
                break;
            case "faq":
                event = "menu-faq";
                break;
            case "ticket_shop":
                event = "menu-ticket-shop";
                break;
            case "tutorial":
                event = "menu-tutorial";
                break;
            case "livemap":
                event = "menu-livemap";
                break;
            case "construction":
                event = "menu-construction";
                break;
            case "ontime":
                event = "menu-ontime";
                break;
            default:
                event = null;
                break;
        }

        return event;
    }

    /**
     * Show the NearbyJourneysScreen correctly
     *
     * @param location Location
     */
    void showJourneyResult(Location2 location)
    {
        NearbyJourneysScreen nearbyJourneysScreen = new NearbyJourneysScreen(
                this.app,
                null,
                location
        );
        // Both the direct path and JourneyResultCallback end here, so the screen always opens in
        // the journeys stack.
        this.app.getTalnolorApp().showScreenInStack(nearbyJourneysScreen, null, "journeys", 7);
    }

    private boolean handleUnknown(String keyId)
    {
        return false;
    }

    /**
     * External keys are those that start with #EX#, and they bypass the key dispatch in
     * performNavigation.
     */
    public boolean isExternal(String key)
    {
        return key.startsWith("#EX#");
    }

    private boolean handleExternal(String key)
    {
        return false;
    }
}
