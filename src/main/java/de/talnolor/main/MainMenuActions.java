/*
 * Builds the main menu's commands and carries out the one chosen. addCommands registers icons,
 * adds the commands that AppConfig enables to a screen and keeps that screen for later. onCommand
 * then starts modes or opens settings, news, a tutorial, a quit prompt or the info view. Info is
 * shown either as a web page, built from the imprint or URL_INFO settings, or as a dialog. Each
 * variant gets its text from getLicenseText and gets a link or handler that opens that text
 * through one of the three runnables. The quit prompt answers through onStateChanged.
 */
package de.talnolor.main;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.bridge.PlanKernel;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.framework.Command;
import de.talnolor.framework.ConfirmDialog;
import de.talnolor.framework.InfoDialog;
import de.talnolor.framework.Localization;
import de.talnolor.framework.MultiImageLoader;
import de.talnolor.framework.RouteHelper;
import de.talnolor.framework.WebViewPage;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.net.UrlBuilder;
import de.talnolor.ui.screens.MyTrainMarker;
import de.talnolor.ui.screens.AppSettingsScreen;
import de.talnolor.ui.screens.TutorialDialog;
import de.talnolor.utils.AppUtils;

/**
 * Menue-Kommandos des Hauptmenues und deren Behandlung.
 */
public class MainMenuActions implements StateListener
{
    /**
     * Screen given to the last addCommands call. It is the parent for the settings screen and the
     * imprint page, and it is shown again when quitting is declined, so it stays null until
     * addCommands has run.
     */
    private BaseDialogFragment screen;

    /**
     * Each command carries a localized label, a display type and an int; onCommand tells them
     * apart with equals.
     */
    private final Command cmdConnection = new Command(Localization.getString("CR_TITEL"), Command.TYPE_ICON, 31);
    private final Command cmdDeparture = new Command(Localization.getString("ANAB_TITLE"), Command.TYPE_TEXT, 35);
    public final Command cmdNews = new Command(Localization.getString("NEWS_FEED_HM"), Command.TYPE_TEXT, 36);

    public final Command cmdConfig = new Command(Localization.getString("REQ_CONF"), Command.TYPE_TEXT, 37);
    private final Command cmdInfo = new Command(Localization.getString("REQ_INFO"), Command.TYPE_TEXT, 38);
    private final Command cmdQuit = new Command(Localization.getString("CMD_QUIT"), Command.TYPE_TEXT, 39);
    private final Command cmdMyTrain = new Command(Localization.getString("MY_TRAIN"), Command.TYPE_ICON, 40);
    private final Command cmdTutorial = new Command(Localization.getString("TUTORIAL_CMD"), Command.TYPE_TEXT, 38);

    /**
     * Package-private so the license runnables can reach the app through their owner field.
     */
    AppContextProvider app;

    public MainMenuActions(AppContextProvider app)
    {
        this.app = app;
    }

    /**
     * Fuegt dem Parent-Screen Commands hinzu und registriert die Icons der Commands
     * @param screen Screen, der die Commands erhaelt
     */
    public void addCommands(BaseDialogFragment screen)
    {
        // Icons are registered for these four commands whether or not the commands are added
        // below.
        RouteHelper.addCommand(cmdConnection, new MultiImageLoader(app.getContext(), "haf_action_planner"));
        RouteHelper.addCommand(cmdConfig, new MultiImageLoader(app.getContext(), "haf_options", "CONFIG"));
        RouteHelper.addCommand(cmdInfo, new MultiImageLoader(app.getContext(), "haf_options", "INFO"));
        RouteHelper.addCommand(cmdMyTrain, new MultiImageLoader(app.getContext(), "haf_action_mytrain"));

        // Each optional entry is added only when its AppConfig switch is on, in the order of these
        // addItem calls.
        if (AppConfig.getInstance().showsSettingsInMenu()) {
            screen.addItem(cmdConfig);
        }

        if (AppConfig.getInstance().showsInfoInMenu()) {
            screen.addItem(cmdInfo);
        }

        if (AppConfig.getInstance().getBoolean("SHOW_MY_TRAIN_TOGGLE_COMMAND", false)) {
            // Works as a toggle: a screen that is a MyTrainMarker gets the connection command, and
            // any other screen gets the my-train command.
            screen.addItem(screen instanceof MyTrainMarker ? cmdConnection : cmdMyTrain);
        }

        if (AppConfig.getInstance().showsTutorial()) {
            screen.addItem(cmdTutorial);
        }

        if(AppConfig.getInstance().showsNewsInMenu()){
            screen.addItem(cmdNews);
        }

        if(AppConfig.getInstance().usesDbMtFeatured()){
            screen.addItem(cmdQuit);
        }

        this.screen = screen;
    }

    /**
     * called when a menu item has been selected
     */
    public void onCommand(Command cmd)
    {
        // Branches are tested in order, so cmdInfo opens the imprint web page only when
        // URL_IMPRESSUM_SERVER is set, and otherwise falls through to showInfo below.
        if (cmd.equals(cmdConnection)) {
            app.getTalnolorApp().startMode("connection");
        } else if (cmd.equals(cmdConfig)) {
            BaseDialogFragment confscreen = new AppSettingsScreen(app, screen);
            app.getTalnolorApp().showScreen(confscreen, null, 7);
        } else if (cmd.equals(cmdInfo) && AppConfig.getInstance().hasKey("URL_IMPRESSUM_SERVER")) {
            UrlBuilder builder = new UrlBuilder(AppConfig.getInstance().getStringValue("URL_IMPRESSUM_SERVER"), AppConfig.getInstance().getStringValue("URL_IMPRESSUM_DOCUMENT"));
            // Adds KEY_i/VAL_i pairs for i = 0, 1, ... until the first missing KEY index. With
            // keys 0, 1 and 3 present, only pairs 0 and 1 are added.
            for (int i = 0; AppConfig.getInstance().hasKey("URL_IMPRESSUM_KEY_" + i); ++i) {
                builder.addParam(AppConfig.getInstance().getStringValue("URL_IMPRESSUM_KEY_" + i), AppConfig.getInstance().getStringValue("URL_IMPRESSUM_VAL_" + i));
            }
            // The version name and version code go under parameter names that are also read from
            // the config.
            builder.addParam(AppConfig.getInstance().getStringValue("URL_IMPRESSUM_VEROUTPUT"), RouteHelper.getVersionName(app));
            builder.addParam(AppConfig.getInstance().getStringValue("URL_IMPRESSUM_VERNO"), RouteHelper.getVersionCode(app));

            String legalText = getLicenseText(app.getContext());

            WebViewPage wvp = new WebViewPage(app, screen, UrlBuilder.resolveLanguage(app.getContext(), builder.build()), Localization.getString("REQ_INFO"), false);
            wvp.handleUrl(builder.build());
            if (legalText != null && legalText.length() >= 0) {

                // The link key triggers LegalTextRunnable, which shows the license text in a
                // dialog that returns to the main menu.
                wvp.addJsHandler("vao://licensetext", new LegalTextRunnable(this, legalText));
            }
            app.getTalnolorApp().showScreen(wvp, screen, 7);
        } else if (cmd.equals(cmdInfo)) {
            // Fallback when no imprint server is configured: showInfo picks the dialog or the web
            // page, with the main menu as parent.
            BaseDialogFragment mainMenu = app.getTalnolorApp().getMainMenu(true);
            showInfo(mainMenu);
        } else if (cmd.equals(cmdDeparture)) {
            app.getTalnolorApp().startMode("departure");
        } else if (cmd.equals(cmdMyTrain)) {
            app.getTalnolorApp().startMode("my_train");
        } else if (cmd.equals(cmdNews)) {
            // This local variable shadows the screen field; the news screen is shown without a
            // parent.
            de.talnolor.ui.news.screen.NewsScreen screen = new de.talnolor.ui.news.screen.NewsScreen(app);
            app.getTalnolorApp().showScreen(screen, null, 7);
        } else if (cmd.equals(cmdQuit)) {
            askQuit();
        } else if (cmd.equals(cmdTutorial)) {
            new TutorialDialog(app.getContext()).show();
        }
    }

    /**
     * Collects license notes for optional libraries by probing class names with Class.forName. A
     * missing class is skipped silently, so the result is never null and may be empty.
     */
    public static String getLicenseText(Context context)
    {
        boolean hasDependencies = false;
        String info = "";
        try {
            Class.forName("org.apmem.tools.layouts.FlowLayout");
            info += Localization.getString("FLOWLAYOUT_LICENSE");
        } catch (ClassNotFoundException ex) {
        }
        try {
            Class.forName("com.viewpagerindicator.CirclePageIndicator");
            info += Localization.getString("VIEWPAGERINDICATOR_LICENSE");
        } catch (ClassNotFoundException ex) {
        }
        // hasDependencies makes the GSON notice appear at most once: when this class loads, the
        // check for the second Gson class below is skipped.
        try {
            Class.forName("com.google.gson.Gson");
            info += Localization.getString("GSON_LICENSE");
            hasDependencies = true;
        } catch (ClassNotFoundException ex) {
        }
        if (!hasDependencies) {
            // talnolor-gson
            try {
                Class.forName("de.talnolor.gson.Gson");
                info += Localization.getString("GSON_LICENSE");
            } catch (ClassNotFoundException ex) {
            }
        }
        // Whatever BasicMapScreen.getDefaultMapId returns is appended when it is not empty.
        String mapCopyright = BasicMapScreen.getDefaultMapId(context);
        if (!TextUtils.isEmpty(mapCopyright)) {
            info += mapCopyright;
        }
        return info;
    }

    private void askQuit()
    {
        // Passes this object as the listener, so the answer arrives in onStateChanged.
        ConfirmDialog dlg = new ConfirmDialog(app, this, Localization.getString("ASK_QUIT"), 0, Localization.getString("CMD_YES"), Localization.getString("CMD_NO"));
        app.getTalnolorApp().showDialog(dlg);
    }

    /**
     * Antwort des Beenden-Dialogs behandeln
     */
    @Override
    public void onStateChanged(boolean abort, int reason)
    {
        // abort true ends the app; any other answer shows the screen kept by addCommands again
        // with value 9.
        if (abort) {
            app.getTalnolorApp().finishApp();
        } else {
            app.getTalnolorApp().showScreen(screen, null, 9);
        }
    }

    /**
     * Show program infos
     */
    public void showInfo(BaseDialogFragment parentScreen)
    {
        // A missing URL_INFO yields the default NO, so the dialog is chosen both then and when the
        // value is exactly NO; any other value opens the web page.
        if (AppConfig.getInstance().getString("URL_INFO", "NO").compareTo("NO") == 0) {
            showInfoDialog();
        } else {
            showInfoWeb(parentScreen);
        }
    }

    /**
     * Den Programm-Infodialog mit den Input-Daten erzeugen.
     */
    private void showInfoDialog()
    {
        Resources langInfo = app.getContext().getResources();

        // Entwicklerinformationen mit abfragen...
        String developInfo = AppUtils.getBuildDevelopInfo();
        if (developInfo != "")
            developInfo += "\n\n";

        String copyright = langInfo.getString(R.string.haf_info_copyright, AppUtils.getBuildYear());

        // Infos abfragen und zusammenfassen
        String infoMsg = AppUtils.getBuildVersionLabel() + "\n\n"
                + langInfo.getString(R.string.haf_info_version) + " "
                + AppUtils.getVersionString() + "\n\n"
                + developInfo
                + langInfo.getString(R.string.haf_info_liability) + "\n\n"
                + copyright + "\n\n"
                + PlanKernel.getVersionInfo(app.getContext());

        // The license link is an HTML anchor appended after the plain-text info.
        final String legalText = getLicenseText(app.getContext());
        if (legalText != null && legalText.length() >= 0) {
            // The link target must equal the key given to addCallback below, or the link does
            // nothing.
            infoMsg += "<br><br><a href='hacon://licensetext'>" +
                    langInfo.getString(R.string.haf_info_legal) + "</a>";
        }

        BaseDialogFragment mainMenu = app.getTalnolorApp().getMainMenu(true);
        // Closing the dialog reopens the main menu through OpenScreenAction with value 9.
        InfoDialog infoDlg = new InfoDialog(app, langInfo.getString(R.string.haf_info), infoMsg, new OpenScreenAction(app, mainMenu, null, 9), 0);
        if (legalText != null && legalText.length() >= 0) {
            infoDlg.addCallback("hacon://licensetext", new InfoLegalRunnable(this, legalText));
        }

        app.getTalnolorApp().showDialog(infoDlg);
    }

    /**
     * Webseite mit den Infos anzeigen
     */
    private void showInfoWeb(BaseDialogFragment parentScreen)
    {
        Resources langInfo = app.getContext().getResources();
        String sTitle = langInfo.getString(R.string.haf_info);
        // URL_INFO is language-resolved first, and the optional parameters below are appended to
        // its end as &name=value. For example, URL_INFO_VERNO set to v with version code 123 adds
        // &v=123.
        String sUrl = UrlBuilder.resolveLanguage(app.getContext(), AppConfig.getInstance().getString("URL_INFO", ""));

        if (AppConfig.getInstance().hasKey("URL_INFO_VEROUTPUT")) {
            // Only the version string is URL-encoded.
            sUrl = sUrl.concat("&" + AppConfig.getInstance().getString("URL_INFO_VEROUTPUT", "") + "=" + UrlBuilder.urlEncode(AppUtils.getVersionString()));
        }
        if (AppConfig.getInstance().hasKey("URL_INFO_VERNO")) {
            sUrl = sUrl.concat("&" + AppConfig.getInstance().getString("URL_INFO_VERNO", "") + "=" + AppUtils.getVersionCode());
        }
        if (AppConfig.getInstance().hasKey("URL_INFO_YEAR")) {
            sUrl = sUrl.concat("&" + AppConfig.getInstance().getString("URL_INFO_YEAR", "") + "=" + AppUtils.getBuildYear());
        }

        WebViewPage wvp = new WebViewPage(app, parentScreen, sUrl, sTitle, false);
        String legalText = getLicenseText(app.getContext());
        if (legalText != null && legalText.length() >= 0) {
            // The handler key comes from URL_INFO_LICENSE; the default is the app's intent filter
            // scheme from resources plus ://licensetext.
            wvp.addJsHandler(AppConfig.getInstance().getString("URL_INFO_LICENSE", app.getContext()
                    .getString(R.string.haf_interapp_intent_filter_scheme) + "://licensetext"),
                    new InfoLicenseRunnable(this, legalText));
        }


        // parentScreen only reaches the WebViewPage constructor. A null parent shows the page
        // tagged info with value 12; otherwise the page is shown with value 7.
        if (parentScreen == null) {
            app.getTalnolorApp().showScreenTagged(wvp, null, "info", 12);
        } else {
            app.getTalnolorApp().showScreen(wvp, null, 7);
        }
    }
}
