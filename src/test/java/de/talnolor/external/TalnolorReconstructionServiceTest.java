package de.talnolor.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Intent;

import de.talnolor.cache.RecordStoreMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The reconstruction service other apps send their save and remove actions to, as the code has it:
 * saving is not written yet, removing only looks at the saved orders.
 */
@RunWith(RobolectricTestRunner.class)
public class TalnolorReconstructionServiceTest {

    @Test
    public void saveIsNotImplementedAndRemoveLeavesTheSavedOrders() {
        Intent save = new Intent("de.talnolor.reconstruction.action.save").putExtra("ctx", "T$A=1@L=100@");
        TalnolorReconstructionService service = Robolectric.buildService(TalnolorReconstructionService.class, save).create().get();
        try {
            service.onHandleIntent(save);
            fail("save should not be implemented");
        } catch (UnsupportedOperationException expected) {
        }

        RecordStoreMap.open(service, "order_saves").putString("order", "T$A=1@L=100@");
        service.onHandleIntent(new Intent("de.talnolor.reconstruction.action.remove").putExtra("ctx", "T$A=1@L=100@"));
        // other actions and a null intent are ignored
        service.onHandleIntent(new Intent("de.talnolor.reconstruction.action.other"));
        service.onHandleIntent(null);
        assertEquals("T$A=1@L=100@", RecordStoreMap.open(service, "order_saves").getString("order"));
    }
}
