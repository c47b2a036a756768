/*
 * Tests the More info screen opened from MainActivity's drawer: the order of its items, the in-app
 * web view that a link item opens, and the contact page's customer-service call. The call flow
 * goes through the runtime permission prompt three times: first refused, then granted when asked,
 * then already granted. Private helpers answer the prompt the way the system would and pull call
 * intents from the activity's started-activity queue, which is drained on each look.
 */
package co.tallato.torontotransitcommision;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import co.tallato.WebViewFragment;
import co.tallato.testsupport.SignIn;
import co.tallato.torontotransitcommision.View.ContactInformationFragment;
import co.tallato.torontotransitcommision.View.MoreInfoScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static co.tallato.testsupport.Purchase.idle;
import static co.tallato.testsupport.Purchase.open;
import static co.tallato.testsupport.Purchase.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * More info from MainActivity's drawer: its items, the web links in WebViewFragment and the contact
 * page, whose number is called once CALL_PHONE is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreInfoTest {

    @Rule
    public final SignIn fixture = SignIn.signedOut();

    @Test
    public void moreInfoListsItsItemsAndOpensWebLinksInTheApp() {
        MainActivity activity = openMoreInfo();
        RecyclerView items = activity.findViewById(R.id.moreInfoRecView);
        assertEquals(Arrays.asList("Contact Information", "Compliments, Complaint and Suggestions", "FAQ", "Fares & Passes"),
                titles(items));

        // Index 2 is FAQ in the order asserted above.
        items.getChildAt(2).performClick();
        idle();
        WebViewFragment faq = (WebViewFragment) screen(activity);
        // Only the URL the fragment asked for is checked; nothing is fetched from that address.
        assertEquals("http://www.transit.example/Fares_and_passes/Fare_information/connect/faq.jsp",
                shadowOf((WebView) faq.getView()).getLastLoadedUrl());
        assertEquals("FAQ", activity.toolbar.getTitle().toString());
    }

    @Test
    public void contactInformationCallsCustomerServiceOnceCallPhoneIsGranted() {
        MainActivity activity = openMoreInfo();
        ((RecyclerView) activity.findViewById(R.id.moreInfoRecView)).getChildAt(0).performClick();
        idle();
        ContactInformationFragment contact = (ContactInformationFragment) screen(activity);
        TextView text = contact.getView().findViewById(R.id.contactUsTv);
        // The actual text is given as the failure message, so a mismatch shows what the page said.
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("Contact us\n"));
        // The number is read from the screen, so the tel: checks below follow whatever number the
        // page shows.
        String number = ((TextView) contact.getView().findViewById(R.id.phoneNumber)).getText().toString();

        // not granted yet: the fragment asks, and a refusal places no call
        contact.getView().findViewById(R.id.customerServiceLL).performClick();
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // A refusal must give the toast and no ACTION_CALL.
        answerPermissionPrompt(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("PHONE CALL permission Denied", ShadowToast.getTextOfLatestToast());
        assertNull(nextCall(activity));

        // granted when asked: the number is called
        contact.getView().findViewById(R.id.customerServiceLL).performClick();
        // The permission is granted on the application before the prompt is answered, so any check
        // that runs after the result already sees it granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        answerPermissionPrompt(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("tel:" + number, nextCall(activity).getDataString());

        // granted already: a tap calls at once
        contact.getView().findViewById(R.id.customerServiceLL).performClick();
        assertEquals("tel:" + number, nextCall(activity).getDataString());
    }

    /**
     * Shared starting point: the More info screen must be showing, with its title in the toolbar.
     */
    private MainActivity openMoreInfo() {
        MainActivity activity = fixture.main();
        open(activity, R.id.nav_more_info);
        assertTrue(screen(activity) instanceof MoreInfoScreen);
        assertEquals(activity.getString(R.string.more_info), activity.toolbar.getTitle().toString());
        return activity;
    }

    /** Answers the system's permission prompt the activity started, as the prompt does. */
    private static void answerPermissionPrompt(MainActivity activity, int answer) {
        // Takes the prompt off the for-result queue; the action check makes sure it really is a
        // permission request and not some other activity.
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, prompt.intent.getAction());
        String[] asked = prompt.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Exactly one result is sent back, which matches the single CALL_PHONE permission checked
        // before each prompt.
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {answer}));
    }

    /** The call started since the last look, passing over the permission prompts. */
    private static Intent nextCall(MainActivity activity) {
        Intent call = null;
        // Drains every started activity and keeps the last ACTION_CALL, so permission prompts are
        // skipped; it returns null if no call was started, and the next look begins with an empty
        // queue.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CALL.equals(started.getAction())) {
                call = started;
            }
        }
        return call;
    }

    private static List<String> titles(RecyclerView items) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            titles.add(((TextView) items.getChildAt(i).findViewById(R.id.moreInfoItemTitle)).getText().toString());
        }
        return titles;
    }
}
