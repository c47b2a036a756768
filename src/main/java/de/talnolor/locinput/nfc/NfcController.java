/*
 * Connects a tag parser to Android NFC. It registers an intent handler with the app for
 * NDEF-discovered intents and starts foreground dispatch, so that tags scanned while the app is in
 * front are delivered to it. The constructor refuses to build without NFC support or without a
 * TalnolorApp, because enable and disable use that app at every step. When the app is not resumed,
 * enable registers a lifecycle listener instead of starting dispatch at once. disable removes that
 * listener and the handler registration, and stops dispatch while the app is resumed.
 */
package de.talnolor.locinput.nfc;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.Build;
import android.support.annotation.NonNull;

import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.IntentHandler;
import de.talnolor.locinput.parser.NfcMessageParser;
import de.talnolor.main.TalnolorApp;
import de.talnolor.utils.AppUtils;

/**
 * This deals with receiving a NFC tag to read the data from.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
public class NfcController
{
    private Context context;

    private AppContextProvider talnolorContext;
    private IntentHandler dispatchCallback;
    private TagLifecycleListener tagListener;
    /**
     * Package-private parser whose MIME type sets the data type of the intent filters.
     */
    NfcMessageParser resultHandler;
    /**
     * Default NFC adapter of the context, taken only after both constructor checks pass.
     */
    private NfcAdapter nfcAdapter;

    /**
     * Throws NfcNotSupportedException unless isNfcAvailable is true. Throws
     * IllegalArgumentException when the provider has no TalnolorApp, which enable and disable both
     * use.
     */
    public NfcController(@NonNull AppContextProvider provider,
            @NonNull NfcMessageParser resultHandler)
    {
        talnolorContext = provider;
        context = talnolorContext.getContext();
        this.resultHandler = resultHandler;

        // The support check runs before the app check, so a device without NFC gets
        // NfcNotSupportedException even when the app is also missing.
        if (!isNfcAvailable(talnolorContext.getContext()))
        {
            throw new NfcNotSupportedException(
                    "LocationInputNFC created without enabled NFC-Support!");
        }

        if (provider.getTalnolorApp() == null)
        {
            throw new IllegalArgumentException(
                    "TalnolorContext MUST provide TalnolorApp!");
        }

        nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        // The handler is given this controller, and registerNdefTypes hands it to the app for each
        // NDEF action.
        dispatchCallback = new NdefIntentHandler(this);
    }

    public static boolean isNfcAvailable(@NonNull Context context)
    {
        // The four checks short-circuit from left to right. The NFC system service is queried only
        // on SDK levels that have it, with the NFC permission granted and with the "NFC_ENABLED"
        // config flag on; the flag defaults to false.
        return AppUtils.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD_MR1
                && AppUtils.hasPermission(context, "android.permission.NFC")
                && AppConfig.getInstance().getBoolean("NFC_ENABLED",
                        false)
                && isNfcEnabled(context);
    }

    private static boolean isNfcEnabled(@NonNull Context context)
    {
        boolean enabled = false;
        if (AppUtils.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            NfcManager manager = (NfcManager) context
                    .getSystemService(Context.NFC_SERVICE);
            // getDefaultAdapter returns null on a device without NFC hardware, which counts here
            // as disabled.
            NfcAdapter adapter = manager.getDefaultAdapter();
            enabled = adapter != null && adapter.isEnabled();
        }
        return enabled;
    }

    public void enable()
    {
        // The handler is registered before dispatch starts.
        registerNdefTypes();
        enableForegroundDispatch();
    }

    private void registerNdefTypes()
    {
        for (String type : getNdefActions())
        {
            talnolorContext.getTalnolorApp()
                    .registerHandler(dispatchCallback, type);
        }
    }

    private String[] getNdefActions()
    {
        // The same single action serves both the handler registration and the intent filters, so
        // the two always match.
        return new String[]{NfcAdapter.ACTION_NDEF_DISCOVERED};
    }

    final void enableForegroundDispatch()
    {
        // the foreground dispatch can only be enabled while the app is resumed
        if (talnolorContext.getTalnolorApp().isResumed())
        {
            // Passes the app as the foreground activity, together with the filters from
            // createIntentFilters and the tech lists.
            nfcAdapter.enableForegroundDispatch(talnolorContext.getTalnolorApp(),
                    createPendingIntent(), createIntentFilters(),
                    getTechLists());
        }
        else
        {
            // Dispatch is deferred, and the listener is added only once however often enable is
            // called while the app is paused.
            registerTagListener();
        }
    }

    /**
     * Create a PendingIntent wrapping this activity and set the
     * SINGLE_TOP option.
     */
    private PendingIntent createPendingIntent()
    {
        // SINGLE_TOP makes the tag intent go to the running TalnolorApp instance instead of starting
        // a new one.
        Intent intent = new Intent(context, TalnolorApp.class).addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Uses request code 0 and no PendingIntent flags.
        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    private IntentFilter[] createIntentFilters()
    {
        String[] actions = getNdefActions();
        // Builds one filter per action, each given the parser's MIME type.
        IntentFilter[] filters = new IntentFilter[actions.length];
        for (int i = 0; i < actions.length; i++)
        {
            IntentFilter filter = new IntentFilter(actions[i]);
            try
            {
                filter.addDataType(getMimeType());
            }
            catch (IntentFilter.MalformedMimeTypeException e)
            {
                // A malformed MIME type from the parser is rethrown unchecked, so enable fails
                // with it.
                throw new RuntimeException(
                        "LocationInputNFC.createIntentFilter failed!", e);
            }
            filters[i] = filter;
        }
        return filters;
    }

    /**
     * Gets the mimetype of the resultHandler
     *
     * @return the mimetype of the resultHandler if it has one, else
     * the wildcard "star/star"
     */
    private String getMimeType()
    {
        // EmptyLocationParser answers false, so its filters accept any MIME type.
        return resultHandler.hasMimeType() ? resultHandler.getMimeType()
                : "*/*";
    }

    private String[][] getTechLists()
    {
        // A single tech list naming NfcA, NfcB, NfcF and NfcV.
        return new String[][]{new String[]{NfcA.class.getName(),
                NfcB.class.getName(), NfcF.class.getName(),
                NfcV.class.getName()}};
    }

    /**
     * Registers a lifecycle listener if the app was not resumed when the foreground dispatch was requested
     */
    private void registerTagListener()
    {
        if (tagListener == null)
        {
            tagListener = new TagLifecycleListener(this);
            talnolorContext.getTalnolorApp().addLifecycleListener(tagListener);
        }
    }

    public void disable()
    {
        // Removes the deferred listener first, then the handler registrations, then the foreground
        // dispatch.
        unregisterTagListener();
        unregisterNdefTypes();
        disableForegroundDispatch();
    }

    private void unregisterTagListener()
    {
        if (tagListener != null)
        {
            talnolorContext.getTalnolorApp().removeLifecycleListener(tagListener);
        }
        // Cleared even when already null, so a later enable while the app is paused registers a
        // fresh listener.
        tagListener = null;
    }

    private void unregisterNdefTypes()
    {
        for (String type : getNdefActions())
        {
            talnolorContext.getTalnolorApp().unregisterHandler(type);
        }
    }

    private void disableForegroundDispatch()
    {
        // As with enabling, disabling is only attempted while the app is resumed; otherwise no
        // dispatch is stopped here.
        if (talnolorContext.getTalnolorApp().isResumed())
        {
            nfcAdapter.disableForegroundDispatch(talnolorContext.getTalnolorApp());
        }
    }
}
