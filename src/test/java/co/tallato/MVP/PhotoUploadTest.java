/*
 * Drives the account-photo flow in Robolectric. The photo screen is placed in MainActivity's
 * container, and a presenter attached to that screen uploads a PNG written to the cache directory.
 * The test then polls the sdk until it holds a user photo. Next it buys a pass, sets the shared
 * static MasterActivity.v3Screen to show a photo, and opens the ticket to check the photo page's
 * status, name and image. Because v3Screen outlives the test, the @After hook turns the photo flag
 * off again.
 */
package co.tallato.MVP;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.tallato.MVP.Presenter.photo_upload.PhotoUploadPresenterImpl;
import co.tallato.MVP.View.photo_upload.PhotoUploadViewImpl;
import co.tallato.MasterActivity;
import co.tallato.V3ActivityContainer;
import co.tallato.sdk.Passes;
import co.tallato.sdk.TallatoSDK;
import co.tallato.sdk.UserPhoto;
import co.tallato.testsupport.ShadowDeviceSurfaceView;
import co.tallato.testsupport.SignIn;
import co.tallato.testsupport.Tickets;
import co.tallato.torontotransitcommision.MainActivity;
import co.tallato.torontotransitcommision.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static co.tallato.testsupport.Purchase.idle;
import static co.tallato.testsupport.Purchase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The account photo: the photo screen opens in MainActivity's container, its presenter uploads a
 * picture (the server keeps it as PENDING), and a ticket that shows the photo has it on its photo
 * page (V3_PhotoFragment).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDeviceSurfaceView.class)
public class PhotoUploadTest {

    @Rule
    public final SignIn fixture = SignIn.rider();

    /**
     * Runs even when an assertion fails, so the static v3Screen never carries the photo flag into
     * another test in the same process.
     */
    @After
    public void noPhoto() {
        MasterActivity.v3Screen.setUsePhoto(false);
    }

    @Test
    public void anUploadedPhotoIsShownOnTheTicket() throws Exception {
        MainActivity activity = fixture.main();
        PhotoUploadViewImpl screen = new PhotoUploadViewImpl();
        MasterActivity.switchFragmentsWithBackStack(R.id.container, screen, true);
        // The switch only takes effect once the main looper runs, so the title is read after
        // idle().
        idle();
        assertEquals(activity.getString(R.string.upload_a_photo), activity.getSupportActionBar().getTitle().toString());

        File picture = new File(activity.getCacheDir(), "me.png");
        // Gives the presenter a real image file to read: a 48 by 64 bitmap filled with one colour,
        // written as PNG, for which the quality argument of 100 has no effect.
        Bitmap face = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.rgb(200, 150, 120));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            face.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoUploadPresenterImpl presenter = new PhotoUploadPresenterImpl();
        presenter.attachView(screen);
        presenter.uploadUserPhoto(picture.getPath());
        // The upload completes asynchronously, so the test polls until the sdk has a user photo
        // instead of reading it at once.
        waitFor(() -> TallatoSDK.SDKUtility.getUserPhoto() != null);
        UserPhoto photo = TallatoSDK.SDKUtility.getUserPhoto();
        assertEquals("PENDING", photo.getStatus());

        // a ticket that shows the rider's photo
        Passes bought = Tickets.buy(activity, "Adult single fare", 1, false);
        MasterActivity.v3Screen.setUsePhoto(true);
        MasterActivity.v3Screen.setPasses(bought.getPasses());
        V3ActivityContainer.setRequestComingFrom(0);
        V3ActivityContainer ticket = Tickets.show(null);
        // Tapping the small photo reveals the photo pager; idle() lets the click's work finish
        // before visibility is checked.
        ticket.findViewById(R.id.miniPhoto).performClick();
        idle();
        View page = ticket.findViewById(R.id.photoViewPager);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("PENDING", ((TextView) page.findViewById(R.id.status)).getText().toString());
        assertEquals("Robin Rider", ((TextView) page.findViewById(R.id.name)).getText().toString());
        // The cast assumes a BitmapDrawable, so any other drawable type fails here with a
        // ClassCastException rather than at the assertion.
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable()).getBitmap();
        assertNotNull(shown);
    }
}
