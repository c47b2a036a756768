package de.talnolor.announce;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import de.talnolor.main.TalnolorApp;
import de.talnolor.testsupport.AppScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The spoken announcements of a navigation: the voice output checks the speech data once per
 * start and starts its speech engine when the check passes.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceOutputManagerTest {

    @Test
    public void aReleasedVoiceOutputGetsNoEngineFromTheNextStartsCheck() {
        TalnolorApp app = AppScreens.laterStart();
        VoiceOutputManager released = VoiceOutputManager.getInstance(app);
        released.release(false);
        VoiceOutputManager next = VoiceOutputManager.getInstance(app);

        Intent check = shadowOf(app).getNextStartedActivityForResult().intent;
        shadowOf(app).receiveResult(check, 1, new Intent());

        assertNull(released.tts);
        assertNotNull(next.tts);
        next.release(false);
    }
}
