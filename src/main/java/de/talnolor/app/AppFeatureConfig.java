package de.talnolor.app;

import android.content.Context;
import android.content.pm.PackageManager;

import de.talnolor.data.DateTime;
import de.talnolor.data.bridge.PlanKernel;
import de.talnolor.utils.AppUtils;

/**
 * Configuration layer for app features. Every getter reads one key through getBoolean, getInt,
 * getString or hasKey. The literal after the key is the fallback passed to that lookup, so
 * changing it changes behaviour for every configuration that leaves the key out.
 */
public abstract class AppFeatureConfig extends BaseAppConfig {

    /**
     * Each construction overwrites the static instance, so getInstance returns the most recently
     * constructed subclass object.
     */
    protected AppFeatureConfig() {
        instance = this;
    }

    /**
     * Returns null until some subclass has been constructed.
     */
    public static AppFeatureConfig getInstance() {
        return instance;
    }

    /**
     * Not volatile or synchronized; only the constructor writes it.
     */
    private static AppFeatureConfig instance;

    /**
     * Funktioniert nur zusammen mit usesOfflineData()
     *
     * @return true, wenn nur Offline-Stationen benutzt werden sollen.
     */
    public boolean usesOfflineStationsOnly() {
        // This key does not check the search method itself; isOfflineStationsRoutingAvailable uses
        // it even when SEARCH_METHOD is ONLINE.
        return getBoolean("USE_OFFLINE_STATIONS_ONLY", false);
    }

    /**
     * Ob die App bestimmte Funktionen ohne Netzanbindung anbietet
     *
     * @return true, wenn die App bestimmte Funktionen ohne Netzanbindung
     * anbietet
     */
    public boolean usesOfflineData() {
        // ONLINE takes precedence: with it, USE_OFFLINE_DATA is ignored and offline routing
        // reports unavailable.
        if (getSearchMethod() == SearchMethod.ONLINE)
            return false;

        return getBoolean("USE_OFFLINE_DATA", false);
    }

    /**
     * Gibt die Adresse des Push Servers zurück
     *
     * @return Adresse des Push Servers
     */
    public String getPushServerUrl() {
        return getString("URL_PUSH_SERVER", null);
    }

    /**
     * Minimal wählbares Intervall in Minuten
     */
    public int getPushMinIntervalMinutes() {
        // The three interval values are read independently, and nothing here keeps min <= default
        // <= max (fallbacks 5, 60, 120). The keys are spelled INTERVALL.
        return getInt("PUSH_MIN_INTERVALL_MINUTES", 5);
    }

    /**
     * Maximal wählbares Intervall in Minuten
     */
    public int getPushMaxIntervalMinutes() {
        return getInt("PUSH_MAX_INTERVALL_MINUTES", 120);
    }

    /**
     * Vorgabe-Intervall in Minuten
     */
    public int getPushDefaultIntervalMinutes() {
        return getInt("PUSH_DEFAULT_INTERVALL_MINUTES", 60);
    }

    /**
     * Sollen Meldungen von Pushanfrage abgerufen werden?
     */
    public boolean usesServerMessagesForSinglePush() {
        return getBoolean("PUSH_USE_SERVER_MESSAGES_FOR_SINGLE_PUSH", false);
    }

    /**
     * Soll es im Button keinen 0er anzeigen, wenn es keine Push-Nachrichten
     * gibt?
     */
    public boolean hidesZeroPushCounter() {
        return getBoolean("PUSH_HIDE_ZERO_COUNTER", true);
    }

    /**
     * Sollen die Abos beim Start mit den Abos auf dem Server synchronisiert
     * werden?
     */
    public boolean updatesPushSubscriptionsOnStart() {
        return getBoolean("PUSH_UPDATE_SUBSCRIPTIONS_ON_START", false);
    }

    /**
     * Sollen HCI-Push-Nachrichten genutzt werden
     */
    public boolean enablesPushHci() {
        return getBoolean("PUSH_ENABLE_HCI", false);
    }

    /**
     * Gibt an ob, wie weit Online-Daten benutzt werden, oder ausschließlich
     * Offline-Daten
     */
    public SearchMethod getSearchMethod() {
        // Matching is exact and case-sensitive. Any value other than the three names, lowercase
        // included, falls through default to ONLINE.
        switch (getString("SEARCH_METHOD", "ONLINE")) {
            default:
            case "ONLINE":
                return SearchMethod.ONLINE;
            case "OFFLINE":
                return SearchMethod.OFFLINE;
            case "HYBRID":
                return SearchMethod.HYBRID;
        }
    }

    /**
     * Soll der Up-Button wie der Zurück-Button funktionieren?
     */
    public boolean usesUpLikeBack() {
        return getBoolean("USE_UP_LIKE_BACK", false);
    }

    /**
     * @return true, wenn HCI aktiviert ist
     */
    public boolean isHciEnabled() {
        return getBoolean("HCI_ENABLED", false);
    }

    /**
     * Abfahrt-Ankunft-Tabs anzeigen?
     */
    public boolean showsDepArrTabs() {
        // Below SDK 11 the tabs are always off, whatever the key says.
        return AppUtils.getSdkVersion() >= 11 &&
                getBoolean("ANAB_SHOW_DEP_ARR_TABS", true);
    }

    /**
     * @return true, wenn ein p2w-Server oder ein Talnolor-Server vorhanden ist
     */
    public boolean hasRoutingServer() {
        // HCI_ENABLED alone makes this true through hasTalnolorServer, even without any server URL.
        return hasP2wServer() || hasTalnolorServer();
    }

    /**
     * Verweist auf einen Server, der Ortssuche ermöglicht.
     *
     * @return true, falls ein Orts-Server hinterlegt ist
     */
    public boolean hasLocationServer() {
        // Only hasKey is consulted; the URL value itself is not read here.
        return hasKey("URL_LOCATION_SERVER");
    }

    /**
     * @return true, wenn ein Poi-Server hinterlegt ist
     */
    public boolean hasPoiServer() {
        return hasKey("URL_POI_SERVER");
    }

    /**
     * @return true, wenn ein p2w-Server hinterlegt ist.
     */
    public boolean hasP2wServer() {
        return hasKey("URL_P2W_SERVER");
    }

    /**
     * @return true, wenn ein Talnolor-Server hinterlegt oder HCI aktiviert ist.
     */
    public boolean hasTalnolorServer() {
        return hasKey("URL_TALNOLOR_SERVER") || isHciEnabled();
    }

    /**
     * @return true, wenn WGStand-Server hinterlegt sind.
     */
    public boolean hasWgstandServers() {
        return hasKey("URL_WGSTAND_SERVER_CONNECTION")
                || hasKey("URL_WGSTAND_SERVER_STATIONTABLE");
    }

    /**
     * @return true, wenn offline gesucht wird und Kernel aktiviert wurde
     */
    public boolean isOfflineRoutingAvailable() {
        // Needs both the configuration and PlanKernel, and is always false when SEARCH_METHOD is
        // ONLINE.
        return usesOfflineData() && PlanKernel.isInitialized();
    }

    /**
     * @return true, wenn offline-Stationssuche oder Offline-Routing verwendet
     * wird und Kernel aktiviert wurde
     */
    public boolean isOfflineStationsRoutingAvailable() {
        // Either flag suffices, as long as PlanKernel is available.
        return (usesOfflineData() || usesOfflineStationsOnly())
                && PlanKernel.isInitialized();
    }

    /**
     * Gibt an, ob bei der Verbindungssuche die Option "Fahrradmitnahme" anwählbar angezeigt werden soll.
     */
    public boolean showsBicycleCarriage() {
        return getBoolean("REQ_OPTIONS_SHOW_BICYCLE_CARRIAGE", false);
    }

    /**
     * Checks whether the wheelchair option is configured and enabled.
     *
     * @return True, in case the wheelchair option is configured and enabled.
     */
    public boolean hasWheelchairOption() {
        // The key must be present and true; a missing key gives false.
        return hasKey("USE_WHEELCHAIR_OPTION") && getBoolean(
                "USE_WHEELCHAIR_OPTION", false);
    }

    /**
     * @return true, wenn Rating-Reminder angezeigt werden kann - hat nichts mit
     * Nutzerwahl zu tun!
     */
    public boolean isRatingReminderActive() {
        // Unparsable values, zero and negatives all count as inactive, and parse errors are
        // swallowed. This shares its key with getRatingReminderStarts.
        if (hasKey ("SHOW_RATING_REMINDER_STARTS")) {
            String value = getStringValue("SHOW_RATING_REMINDER_STARTS");
            try {
                return Integer.parseInt(value) > 0;
            } catch (Exception e) {}
        }
        return false;
    }

    /**
     * @return Anzahl der Starts, nach der der Rating-Reminder angezeigt wird, sonst 0
     */
    public int getRatingReminderStarts() {
        // A missing or unparsable key gives 0. Negative values pass through unchanged, but
        // isRatingReminderActive treats them as inactive.
        if (hasKey ("SHOW_RATING_REMINDER_STARTS")) {
            String value = getStringValue("SHOW_RATING_REMINDER_STARTS");
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {}
        }
        return 0;
    }

    /**
     * @return Anzahl der Tage bis zur erneuten Erinnerung, sonst 0
     */
    public int getRatingReminderDaysLater() {
        // A missing or unparsable key gives 0, which makes the remind date in RatingRemindListener
        // the current day.
        if (hasKey ("SHOW_RATING_REMINDER_DAYS_LATER")) {
            String value = getStringValue("SHOW_RATING_REMINDER_DAYS_LATER");
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {}
        }
        return 0;
    }

    /**
     * @return true, wenn die Anzeige von Abfahrten/Ankünften eingeschränkt werden soll auf
     * Stationen mit Zeiten
     */
    public boolean hidesStopsWithNoTimes() {
        return getBoolean("HIDE_STOPS_WITH_NO_TIMES", false);
    }

    /**
     * Gibt an, ob die Zeiten des ersten Zuges in der Verbindungsübersicht angezeigt
     * werden sollen, oder nicht
     *
     * @return true, wenn die Zeiten angezeigt werden sollen, sonst false
     */
    public boolean showsFirstTrainTimes() {
        return getBoolean("OVERVIEW_SHOW_FIRST_TRAIN_TIMES", false);
    }

    /**
     * Ob Sprachsuche in App erlaubt ist.
     */
    public boolean enablesSpeechSearch() {
        return getBoolean("ENABLE_SPEECH_SEARCH", true);
    }

    /**
     * In der Routenansicht: verwende Balkenformat (true) oder oder normales Format (false)
     */
    public boolean usesRouteDiagramBarStyle() {
        return getBoolean("ROUTE_DIAGRAM_BAR_STYLE", false);
    }

    /**
     * In der Verbindungsübersicht: verwende Signets in der Perl
     */
    public boolean usesOverviewBulletSignets() {
        return getBoolean("OVERVIEW_BULLET_STYLE_WITH_SIGNETS", false);
    }

    public boolean usesOverviewBulletSignetsTransparent() {
        return getBoolean("OVERVIEW_BULLET_STYLE_SIGNETS_TRANSPARENT", false);
    }

    /**
     * @param flag ID der Funktion
     * @return true, falls aktiviert
     */
    public boolean hasPushFlag(int flag) {
        // ENABLE_PUSH is a bit mask, and the result is true if any bit of flag is set in it.
        // Example: ENABLE_PUSH 5 gives true for flag 4 and false for 2. Flag 0 is always false.
        return (getInt("ENABLE_PUSH", 0) & flag) != 0;
    }

    /**
     * @param mode Für welchen Modus?
     * @return true, falls gefragt eingeschaltet für den Modus.
     */
    public boolean isLineDetailsPushEnabled(LineDetailsPushMode mode) {
        // This is an exact value match, not a mask. 1 enables only NORMAL and 2 only ALL; 2 does
        // not include NORMAL. Any other value, 3 included, disables both, since && binds tighter
        // than ||.
        int enable = getInt("ENABLE_LINE_DETAILS_PUSH", 0);
        return enable == 1 && mode == LineDetailsPushMode.NORMAL || enable == 2 && mode == LineDetailsPushMode.ALL;
    }

    /**
     * gibt an, welcher Informations-Modus zur Zugverfolgung
     * in der Verbindungsdetailsansicht erscheint
     */
    public ConnectionSubscriptionInfoMode getConsectionSubscriptionInfo() {
        // The fallback is the empty string, so a missing key yields NEGATIVE, like any value other
        // than POSITIVE.
        switch (getString("PUSH_CONSECTION_SUBSCRIPTION_INFO_TEXT", "")) {
            default:
            case "NEGATIVE":
                return ConnectionSubscriptionInfoMode.NEGATIVE;
            case "POSITIVE":
                return ConnectionSubscriptionInfoMode.POSITIVE;
        }
    }

    /**
     * Gibt an, ob die GIS-Funktionen verfügbar sind
     */
    public boolean isGisAvailable() {
        return getBoolean("GIS_AVAIL", true);
    }

    /**
     * Gibt an, ob auf einen Klick der Heimweg als Verbindung angeboten wird.
     *
     * Vorausetzungen: Routing-Server und v.a. Einstellungen "Take me there-Bar deaktiviert" und
     * "GIS-Funktionen verfügbar".
     */
    public boolean isBringMeHomeAvailable() {
        // All four conditions must hold. Enabling the TakeMeThere bar turns this off even when
        // BRING_ME_HOME_AVAIL is true.
        return !showsTakeMeThereBar() && hasRoutingServer() && isGisAvailable()
                && getBoolean("BRING_ME_HOME_AVAIL", true);
    }

    /**
     * Gibt an, ob bei Verbindungen ein Hinweis auf fehlende Echtzeitdaten angezeigt werden soll.
     *
     * @return true, falls Hinweis angezeigt werden soll
     */
    public boolean showsNoRealtimeHint() {
        return getBoolean("DISPLAY_NO_RT_HINT", false);
    }

    /**
     * Die Perl-Färbungsart festlegen
     *
     * Gibt an, wie die Perl im vertikalen Modus gefärbt werden soll: gesamter Perlbereich
     * farbig, Abfahrtspunkt farbig während der restliche Perlbereich grau ist oder
     * auch Abfahrts- und Ankunftspunkt (und damit der Bereich auf dem sich die Person bewegt)
     * farbig, der restliche Perlbereich grau
     */
    public ColorMode getPerlMode() {
        // A missing or unrecognised PERL_MODE falls back to SINGLECOLOR. The literal-first equals
        // also tolerates a null value.
        if ("SINGLECOLOR".equals(getStringValue("PERL_MODE"))) {
            return ColorMode.SINGLECOLOR;
        } else if ("MULTICOLORSEPARATE".equals(getStringValue("PERL_MODE"))) {
            return ColorMode.MULTICOLOR_SEPARATE;
        } else if ("MULTICOLORSEPARATEWALKDOTS".equals(getStringValue("PERL_MODE"))) {
            return ColorMode.MULTICOLOR_SEPARATE_WALKDOTS;
        }
        return ColorMode.SINGLECOLOR;
    }

    /**
     * Die Perl-Färbungsart im horizontalen Modus festlegen
     */
    public ColorMode getPerlModeHorizontal() {
        // Only two values are recognised here; MULTICOLORSEPARATEWALKDOTS gives SINGLECOLOR in the
        // horizontal mode.
        if ("SINGLECOLOR".equals(getStringValue("PERL_MODE_HORIZONTAL"))) {
            return ColorMode.SINGLECOLOR;
        } else if ("MULTICOLORSEPARATE".equals(getStringValue("PERL_MODE_HORIZONTAL"))) {
            return ColorMode.MULTICOLOR_SEPARATE;
        }
        return ColorMode.SINGLECOLOR;
    }

    /**
     * Sollen Karten mit Flyout angezeigt werden?
     */
    public boolean usesMapFlyout() {
        return getBoolean("USE_MAP_FLYOUT", false);
    }

    /**
     * Wird RealGraph benutzt?
     */
    public boolean usesRealGraph() {
        return getBoolean("USE_REALGRAPH", false);
    }

    /**
     * Stehen Einstellungen im Menue
     *
     * @return false, wenn Settings aus dem Menu entfernt werden sollen
     */
    public boolean showsSettingsInMenu() {
        // The key is inverted: absent or false keeps the entry in the menu.
        return !getBoolean("REMOVE_SETTINGS_FROM_MENU", false);
    }

    /**
     * Info wird im Menue angezeigt?
     */
    public boolean showsInfoInMenu() {
        return !getBoolean("REMOVE_INFO_FROM_MENU", false);
    }

    /**
     * @return true, wenn Tutorial vorhanden und nicht entfernt ist.
     */
    public boolean showsTutorial() {
        // REMOVE_TUTORIAL_FROM_MENU falls back to true. The tutorial therefore shows only when
        // TUTORIAL_ENABLED is true and REMOVE_TUTORIAL_FROM_MENU is explicitly false.
        return getBoolean("TUTORIAL_ENABLED", false)
                && !getBoolean("REMOVE_TUTORIAL_FROM_MENU", true);
    }

    /**
     * Die App möchte auf Kontakte (andr. "Telefonbucheinträge") zugreifen.
     */
    public boolean asksForContacts() {
        return getBoolean("ASK_FOR_CONTACTS", false);
    }

    /**
     * Gibt an, ob in den Abfahrten die Linien gruppiert werden sollen
     *
     * @return true, wenn Abfahrten gruppiert werden sollen
     */
    public boolean usesGroupedDepartures() {
        return getBoolean("GROUPED_DEPARTURES", false);
    }

    /**
     * Gibt an, ob in den Abfahrten der Countdown angezeigt werden kann
     *
     * @return true, wenn der Countdown in den Stationtables angezeigt werden kann
     */
    public boolean showsStationtableCountdown () {
        return getBoolean("STATIONTABLE_COUNTDOWN_SWITCH", true);
    }

    /**
     * Gibt an, ob standardmässig in den Abfahrten die Linien gruppiert werden sollen
     *
     * @return true, wenn Abfahrten gruppiert werden sollen
     */
    public boolean groupedDeparturesByDefault() {
        return getBoolean("GROUPED_DEPARTURES_BY_DEFAULT", false);
    }

    /**
     * Gibt an, ob standardmässig in den Abfahrten der Countdown angezeigt werden soll
     *
     * @return true, wenn der Countdown standardmässig in den Abfahrten angezeigt werden kann
     */
    public boolean countdownOnByDefault() {
        return getBoolean("COUNTDOWN_ON_BY_DEFAULT", false);
    }

    /**
     * Kann genutzt werden, um Linien umzufärben.
     *
     * @return true, wenn aktiviert
     */
    public boolean enablesPerlRecoloring() {
        return getBoolean("PERL_ENABLE_RECOLORING", false);
    }

    /**
     * Wird bei Entfernungen Meilen (true) oder Kilometer (false) verwendet?
     */
    public boolean usesMileDistance() {
        return getBoolean("USE_MILE_DISTANCE", true);
    }

    /**
     * Gibt an, ob die konfigurierte Reset-Zeit (in Minuten) bereits verstrichen ist.
     *
     * @param offset Offset in Minuten
     *
     * @return true, wenn die Reset-Zeit verstrichen ist und stattdessen Jetzt
     * verwendet werden sollte
     */
    public boolean isResetTimeOffsetElapsed(int offset) {
        // -1 marks the feature as off, and such a configuration never reports the time as elapsed.
        int value = getInt("RESET_TIME_OFFSET", -1);
        // The comparison is strict, so equality is not yet elapsed. Example: RESET_TIME_OFFSET 30
        // with offset 600 gives 630, which is true once new DateTime().toMinutes() reaches 631.
        return value != -1 && (value + offset)
                < new DateTime().toMinutes();
    }

    /**
     * Benutzt der PushList Button den NEW_PUSH_ACTIVATION Flow?
     */
    public boolean usesNewPushActivation() {
        return getBoolean("DETAILS_NEW_PUSH_ACTIVATION", false);
    }

    /**
     * Öffnen sich Elemente in der Pushliste direkt in den Details?
     */
    public boolean pushListOpensDetails() {
        return getBoolean("ENABLE_PUSH_LIST_OPENS_DETAILS", false);
    }

    /**
     * Öffnen sich Intervallelement in der Pushliste direkt in der Übersicht?
     */
    public boolean pushListIntervalOpensOverview() {
        return getBoolean("ENABLE_PUSH_LIST_INTERVALL_OPENS_OVERVIEW", true);
    }

    /**
     * In der Push-Liste Anzeigen, wieviele Nachrichten eine Push hat
     */
    public boolean showsPushCounter() {
        return getBoolean("PUSH_SHOW_COUNTER", true);
    }

    /**
     * In der Push-Liste Status-Bilder anzeigen
     */
    public boolean showsPushStatusPics() {
        return getBoolean("PUSH_SHOW_STATUS_PICS", true);
    }

    /**
     * Bildschirm "db mt" (featured)
     */
    public boolean usesDbMtFeatured() {
        return getBoolean("DB_MT_FEATURED", false);
    }

    /**
     * Gibt an, ob die Endscreens Maps (true) oder andere Seiten (false)
     * anzeigen.
     *
     * @return wie beschrieben
     */
    public boolean usesMaps() {
        return getBoolean("USE_MAPS", true);
    }

    /**
     * Gibt an, wann beim Drücken der Zurück-Taste im Hauptbildschirm die Frage,
     * ob die App beendet werden soll, gestellt werden sollte
     *
     * @return Modus der Beenden-Abfrage, Vorgabe "back"
     */
    public String getQuitConfirmMode() {
        // The raw string is returned without validation; callers interpret it.
        return getString("QUIT_CONFIRM_MODE", "back");
    }

    /**
     * @return true, wenn im PushCenter ein Filter für Linien vorschlägt
     */
    public boolean usesPushlineFilter() {
        return getBoolean("PUSHLINE_USE_FILTER", false);
    }

    /**
     * @return true, wenn auf der Verbindungsdetailsseite im Titel-Bereich nur Stationen angezeigt
     * werden.
     */
    public boolean showsOnlyStationsInConnDetailsHeader() {
        return getBoolean("SHOW_ONLY_STATIONS_IN_CONNDETAILS_HEADER", false);
    }

    /**
     * Gibt an, ob auf der Verbindungsdetailsseite die Umsteigedauer angezeigt werden soll
     *
     * @return true, wenn die Umsteigedauer angezeigt werden soll
     */
    public boolean showsTransferDurationInConnDetails() {
        return getBoolean("SHOW_TRANSFER_DURATION_IN_CONNDETAILS", false);
    }

    /**
     * @return true, wenn auf der Verbindungsdetailsseite noch der Cancellation-Text der TALNOLOR-Sections angezeigt werden soll
     */
    public boolean showsCancellationTextInSection() {
        return getBoolean("DISPLAY_CANCELLATION_TEXT_IN_SECTION", false);
    }

    /**
     * @return nach welchem Modus Navigation in dieser App gehandhabt werden soll
     * <ul>
     *     <li>FOREGROUND = Laufende Navigation wird suspendiert, wenn nicht die ExternalNavigationActivity im Vordergrund ist</li>
     *     <li>BACKGROUND = Laufende Navigation wird nicht suspendiert</li>
     *     <li>OFF = Navigation ist deaktiviert/nicht vorhanden</li>
     * </ul>
     */
    public NavigationMode getNavigationMode() {
        // Unlike the other enum getters, an unknown value throws instead of falling back. Matching
        // is exact and case-sensitive, so "off" throws too.
        switch (getString("NAVIGATION_MODE", "OFF")) {
            case "OFF":
                return NavigationMode.OFF;
            case "FOREGROUND":
                return NavigationMode.FOREGROUND;
            case "BACKGROUND":
                return NavigationMode.BACKGROUND;
            default:
                throw new RuntimeException("Illegal config value for NAVIGATION_ENABLED: "
                        + getString("NAVIGATION_MODE", null));
        }
    }

    /**
     * @return true, wenn Navigation aktiv ist
     */
    public boolean isNavigationActive() {
        // Any exception from getNavigationMode propagates to the caller.
        switch (getNavigationMode()) {
            case BACKGROUND:
            case FOREGROUND:
                return true;
            default:
                return false;
        }
    }

    /**
     * Prueft die Request-Gueltigkeit ggf. online oder nur lokal
     *
     * @return true, wenn online geprueft werden soll, sonst false
     */
    public boolean checksRequestValidationOnline() {
        return getBoolean("REQUEST_VALIDATION_ONLINE_STATE_CHECK", false);
    }

    /**
     * Soll die App SwipeRefresh unterstützen?
     */
    public boolean usesSwipeRefresh() {
        // Below SDK 11 swipe refresh is always off.
        return AppUtils.getSdkVersion() >= 11
                && getBoolean("SWIPE_REFRESH_ENABLED", true);
    }

    /**
     * Soll die App die Detailansichten refreshen?
     */
    public boolean refreshesDetailScreen() {
        // HYBRID still allows refresh; only OFFLINE suppresses it.
        return getBoolean("REFRESH_DETAIL_SCREEN_ENABLED", false)
                && getSearchMethod() != SearchMethod.OFFLINE;
    }

    /**
     * Ist die App grundsaetzlich in der Lage online zu arbeiten (Suchmethode
     * nicht ausschließlich offline)?
     */
    public boolean isOnlineCapable() {
        // HYBRID counts as online capable.
        return getSearchMethod() != SearchMethod.OFFLINE;
    }

    /**
     * Wird eine Deviationssektion für die Verbindungsdetails aus den Attributen erstellt und
     * angezeigt
     *
     * @return Anzeigen? true/false
     */
    public boolean showsDeviationSection() {
        return getBoolean("DISPLAY_DEVIATION_SECTION_FROM_ATTRIBUTES", false);
    }

    /**
     * Soll ein Text angezeigt werden, wenn keine Favoriten vorhanden sind?
     */
    public boolean showsNoFavoritesText() {
        return getBoolean("SHOW_NO_FAVORITES_TEXT", false);
    }

    /**
     * Auf Details-Seiten unter dem Titel noch einen Swipe-Header anzeigen?
     */
    public boolean usesDetailsSwipeHeader() {
        return getBoolean("DETAILS_SWIPE_HEADER", false);
    }

    /**
     * Soll der Swipe-Header beim Scrollen verschwinden?
     */
    public boolean usesDetailsSwipeHeaderScroll() {
        return getBoolean("DETAILS_SWIPE_HEADER_SCROLL", false);
    }

    /**
     * Sollen bekannte Wege als Link angeboten werden?
     */
    public boolean enablesKnownRoutes() {
        return getBoolean("CONN_ENABLE_KNOWN_ROUTES", false);
    }

    /**
     * Ob ein HCI-Server für Indoor-Daten hinterlegt ist
     *
     * @return verfügbar? true : false
     */
    public boolean hasHciIndoorServer() {
        return hasKey("URL_HCI_SERVER_INDOOR");
    }

    /**
     * Soll in den Verbindungsdetails das Wetter am Zielort angezeigt werden?
     */
    public boolean showsDestinationWeather() {
        return getBoolean("DETAILS_DESTINATION_WEATHER", false);
    }

    /**
     * Werden Orte exportiert?
     *
     * @return Exportiere? true : false
     */
    public boolean exportsLocations() {
        return getBoolean("EXPORT_LOCATIONS", false);
    }

    /**
     * Ist Passagier-Feedback aktiv?
     */
    public boolean enablesPassengerFeedback() {
        return getBoolean("ENABLE_PASSENGER_FEEDBACK", false);
    }

    /**
     * Soll das Icon der gesamten Verbindung angezeigt werden?
     */
    public boolean enablesConnectionFullIconTag() {
        return getBoolean("ENABLE_CONNECTION_FULL_ICON_TAG", false);
    }

    /**
     * Soll im Fahrplan alle Optionen deaktiviert sein?
     */
    public boolean disablesStationtableRequestOptions() {
        return getBoolean("DISABLE_STATIONTABLE_REQUEST_OPTIONS", false);
    }

    /**
     * Soll bei den Verbindungsoptionen die maximale Zahl
     * der Umstiege auswählbar sein?
     */
    public boolean usesConnOptionsMaxChanges() {
        return getBoolean("CONN_OPTIONS_USE_MAX_CHANGES", false);
    }

    /**
     * Soll bei den Verbindungsoptionen die länge des
     * Fahrrades auswählbar sein?
     */
    public boolean enablesMaxBikeLength() {
        return getBoolean("CONN_OPTIONS_ENABLE_MAX_BIKE_LENGTH", false);
    }

    /**
     * Wenn die Fahrradmitnahme angewählt wird, soll automatisch die Anfragenoption "Mit Fahrrad"
     * mit angewählt werden?
     */
    public boolean usesBikeWhenBikeCarriage() {
        return getBoolean("REQ_USE_BIKE_WHEN_BIKE_CARRIAGE", false);
    }

    /**
     * Soll die Beschreibung der abgefragten Optionen fett angezeigt werden?
     */
    public boolean enablesBoldRequestDescription() {
        return getBoolean("REQUEST_OPTIONS_ENABLE_BOLD_DESCRIPTION", false);
    }

    /**
     * Sollen Fußweginformationen in Verbindungen ausgeblendet werden?
     */
    public boolean disablesConnectionWalkInfos() {
        return getBoolean("DISABLE_CONNECTION_WALK_INFOS", false);
    }

    /**
     * Ist der Export der Ankunft verfügbar?
     */
    public boolean enablesExportArrival() {
        return getBoolean("EXPORT_ARRIVAL_ENABLED", false);
    }

    /**
     * Wird News im Menu angezeigt?
     */
    public boolean showsNewsInMenu() {
        return getBoolean("NEWS_IN_MENU", false);
    }

    /**
     * Wird die ausgewählten Anfrageoptionen beschrieben und angezeigt?
     */
    public boolean showsRequestOptionDescription() {
        return getBoolean("REQUEST_SHOW_OPTION_DESCRIPTION", false);
    }

    /**
     * Soll AnAb in Abfahrten und Ankuenften nur die Richtung
     * anzeigen?
     */
    public boolean showsAnabDirectionOnly() {
        return getBoolean("ANAB_OPT_DIRECTION_ONLY", false);
    }

    /**
     * Soll der Button für die Optionen als Icon angezeigt werden?
     */
    public boolean usesRequestOptionButtonAsIcon() {
        return getBoolean("REQUEST_OPTION_BUTTON_AS_ICON", true);
    }

    /**
     * Soll der Button für die Optionen als ToggleButton angezeigt werden
     */
    public boolean usesRequestOptionButtonAsToggle() {
        return getBoolean("REQUEST_OPTION_BUTTON_AS_TOGGLE", true);
    }

    /**
     * Soll bei den Verbindungsoptionen der Reset-Button angezeigt werden?
     */
    public boolean enablesRequestOptionsReset() {
        return getBoolean("ENABLE_REQUEST_OPTIONS_RESET", true);
    }

    /**
     * Soll im Fahrtverlauf zu einem bestimmten Halt gescrollt werden?
     */
    public boolean scrollsJourneyDetailsToStop() {
        return getBoolean("JOURNEY_DETAILS_SCROLL_TO_STOP", true);
    }

    /**
     * Soll die TakeMeThere-Bar benutzt werden?
     */
    public boolean showsTakeMeThereBar() {
        return getBoolean("TAKEMETHERE_BAR_ENABLED", false);
    }

    /**
     * Ist Eingabefeld in der Action-Bar erlaubt?
     */
    public boolean enablesInputInActionbar() {
        return getBoolean("ENABLE_INPUT_IN_ACTIONBAR", true);
    }

    /**
     * @return ConnectionGroupMode basierend auf CONNECTION_GROUP_MODE aus der Konfiguration
     */
    public ConnectionGroupMode getConnectionGroupMode() {
        // The fallback is the empty string, so a missing or unknown value yields UNGROUPED.
        switch (getString("CONNECTION_GROUP_MODE", "")) {
            default:
            case "UNGROUPED":
                return ConnectionGroupMode.UNGROUPED;
            case "EXPANDABLE_GROUPS":
                return ConnectionGroupMode.EXPANDABLE_GROUPS;
            case "TABBED_GROUPS":
                return ConnectionGroupMode.TABBED_GROUPS;
        }
    }

    /**
     * @return true, wenn Gruppierung von Verbindungen vom Server angefordert werden soll
     */
    public boolean usesServerConnectionGroups() {
        return getBoolean("USE_SERVER_CONNECTION_GROUPS", false);
    }

    /**
     * Returns false whenever the package manager does not report INSTALL_SHORTCUT as granted to
     * this package, regardless of HOMESCREEN_SHORTCUT.
     */
    public boolean hasHomescreenShortcut(Context context) {
        //Hack to find out whether the app has the permission to install shortcuts
        if (context.getPackageManager().checkPermission(
                "com.android.launcher.permission.INSTALL_SHORTCUT",
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            return getBoolean("HOMESCREEN_SHORTCUT", false);
        } else {
            return false;
        }

    }

    public boolean usesFirstAndLastJourney() {
        return getBoolean("FIRST_AND_LAST_JOURNEY", false);
    }

    public boolean showsTutorialPictureOnly() {
        return getBoolean("TUTORIAL_PICTURE_ONLY", false);
    }

    /**
     * Flag, ob über einzelne Verkehrsmeldungen auch der Backend-Tag angezeigt wird.
     * @return true, falls Tag angezeigt werden soll.
     */
    public boolean usesTagsOnMessages() {
        return getBoolean("USE_TAGS_ON_MESSAGES", false);
    }

    /**
     * @return true, wenn Zuginfoabos aktiviert sind
     */
    public boolean enablesConsectionSubscription() {
        return getBoolean("ENABLE_CONSECTION_SUBSCRIPTION", false);
    }

    /**
     * Gibt an, was beim Auswählen eines Historyeintrags gemacht werden soll
     *
     * @return Aktion beim Auswählen eines Historyeintrags
     */
    public HistoryItemSelection getHistoryItemSelection() {
        // Unknown values fall through default to SEARCH_KEEP_TIME, the same as a missing key.
        switch (getString("ON_HISTORY_ITEM_SELECTED", "SEARCH_KEEP_TIME")) {
            default:
            case "SEARCH_KEEP_TIME":
                return HistoryItemSelection.SEARCH_KEEP_TIME;
            case "SEARCH":
                return HistoryItemSelection.SEARCH;
            case "FILL":
                return HistoryItemSelection.FILL;
        }
    }

    /**
     * Sollen Seiten angezeigt werden, die Verbindungen für verschiedene Verkehrsmittel
     * bereitstellen.
     */
    public boolean enablesMultimodalPages() {
        return getBoolean("CONN_OPTIONS_ENABLE_MULTIMODAL_PAGES", false);
    }

    /**
     * Wird eine Option angezeigt mit der nach einer bestimmten Linie gefiltert werden kann?
     * @return Anzeigen? true/false
     */
    public boolean enablesLineFilter() {
        return getBoolean("CONN_OPTIONS_ENABLE_LINE_FILTER", false);
    }

    /**
     * @return Gibt an, dass die Abfahrtstab angezeigt werden soll
     */
    public boolean showsDepartureTab() {
        return hasStationTableTab("DEPARTURE");
    }

    /**
     * @return Gibt an, dass die Ankunfttab angezeigt werden soll
     */
    public boolean showsArrivalTab() {
        return hasStationTableTab("ARRIVAL");
    }

    /**
     * @return Soll der Info Reiter sichtbar sein
     */
    public boolean showsInfoTab() {
        return hasStationTableTab("INFO");
    }

    /**
     * @return true, wenn der Tab in STATION_TABLE_TABS enthalten ist
     */
    private boolean hasStationTableTab(String tab) {
        // The value must be non-null, since contains is called on it directly.
        String tabs = getStringValue("STATION_TABLE_TABS");
        // This is a substring match, so any separator works. A value such as "DEPARTURE,INFO"
        // shows the departure and info tabs but not arrival.
        return tabs.contains(tab);
    }

    /**
     * @return true, wenn 24-Stunden-Uhrzeiten verwendet werden sollen
     */
    public boolean use24HourTime() {
        // The key is inverted: 12_HOURS_TIME true gives false here.
        return !getBoolean("12_HOURS_TIME", false);
    }

    /**
     * Gibt an, wie Abweichungen von den geplanten Zeiten dargestellt werden sollen (bei zuverlässiger Realzeit)<br>
     * nach dem Schema für DelayedTimeFormat
     *
     * @return wie beschrieben
     */
    public DelayedTimeFormat getDelayedTimeFormat() {
        // Unknown values fall through default to SCHEDULED_DELAY.
        switch (getString("DELAYED_TIME_FORMAT", "SCHEDULED_DELAY")) {
            default:
            case "SCHEDULED_DELAY":
                return DelayedTimeFormat.SCHEDULED_DELAY;
            case "SCHEDULED_REAL":
                return DelayedTimeFormat.SCHEDULED_REAL;
            case "REAL_ICON":
                return DelayedTimeFormat.REAL_ICON;
        }
    }

    /**
     * Ob Intervall-Push angeboten wird.
     *
     * @return true, wenn Intervall-Push verfuegbar
     */
    public boolean enablesIntervalPush() {
        return getBoolean("PUSH_ENABLE_INTERVALL_PUSH", false);
    }

    /**
     * Ob im Verbindungsabo die Einzel-Push-Optionen versteckt werden sollen.
     *
     * @return wie beschrieben
     */
    public boolean hidesSinglePushOptions () {
        return getBoolean("PUSH_HIDE_SINGLE_PUSH_OPTIONS", false);
    }

    /**
     * Ob im Verbindungsabo der Bereich mit Meldungen versteckt werden soll.
     *
     * @return wie beschrieben
     */
    public boolean hidesSinglePushMessages () {
        return getBoolean("PUSH_HIDE_SINGLE_PUSH_MESSAGES", false);
    }

    /**
     * Ob im Abocenter die globale Pause verborgen bleiben soll.
     *
     * @return wie beschrieben
     */
    public boolean hidesGlobalPushPause() {
        // Hidden by default; the pause appears only when the key is explicitly false.
        return getBoolean("PUSH_HIDE_GLOBAL_PUSH_PAUSE", true);
    }

    /**
     * Ob im Abocenter die alte Version dargestellt werden soll.
     *
     * @return wie beschrieben
     */
    public boolean usesOldPushCenter() {
        return getBoolean("PUSH_CENTER_USE_OLD_VERSION", false);
    }

    /**
     * Ob für Haltestellen der Linienstatus angezeigt werden soll.
     *
     * @return wie beschrieben
     */
    public boolean showsLineStatusForStops() {
        return getBoolean("LINE_STATUS_FOR_STOPS", false);
    }

    /**
     * Ob in der Verbindungsübersicht der Button angezeigt werden soll,
     * um das Intervall-Abo zu bearbeiten.
     *
     * @return wie beschrieben
     */
    public boolean showsIntervalButtonInOverview() {
        // The button also needs interval push enabled; its own key alone is not enough.
        return enablesIntervalPush() && getBoolean("PUSH_SHOW_INTERVAL_BUTTON_IN_OVERVIEW", false);
    }

    public boolean isOfflineOnly() {
        return getSearchMethod() == SearchMethod.OFFLINE;
    }

    /**
     * Map routes mark only the stopovers with a delay.
     */
    public boolean showsRealStops() {
        return getBoolean("MAP_SHOW_REAL_STOPS", false);
    }

    public boolean useYearFirstDate() {
        return getBoolean("DATE_YEAR_FIRST", false);
    }
}
