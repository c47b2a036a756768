/*
 * Checks the keys SortingKeyFactory gives to wrapped passes. Under EXPIRY, two passes with the
 * same type, label and expiry share a key, while a later expiry changes it. Sorting three wrappers
 * of one pass by key puts ACTIVE first, then EXPIRY, then NONEXPIRY.
 */
package co.tallato.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import co.tallato.MVP.View.use_tickets.utils.GroupType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SortingKeyFactoryTest {

    @Test
    public void passesGroupByTypeLabelAndExpiryAndSortActiveFirst() throws Exception {
        // a and b differ only in uuid, so their equal keys show that the uuid is not part of the
        // key.
        Pass a = new Pass(SdkFixtures.pass("a", SdkFixtures.inDays(30), 0, 10, null));
        Pass b = new Pass(SdkFixtures.pass("b", SdkFixtures.inDays(30), 0, 10, null));
        // later expires 60 days ahead, against 30 for a.
        Pass later = new Pass(SdkFixtures.pass("later", SdkFixtures.inDays(60), 0, 10, null));
        assertEquals(SortingKeyFactory.getKey(new WrappedPass(a, GroupType.EXPIRY)),
                SortingKeyFactory.getKey(new WrappedPass(b, GroupType.EXPIRY)));
        assertNotEquals(SortingKeyFactory.getKey(new WrappedPass(a, GroupType.EXPIRY)),
                SortingKeyFactory.getKey(new WrappedPass(later, GroupType.EXPIRY)));

        // The list starts in the reverse of the expected order, so a sort that changed nothing
        // would fail the checks below.
        List<WrappedPass> wrapped = new ArrayList<>(Arrays.asList(
                new WrappedPass(a, GroupType.NONEXPIRY),
                new WrappedPass(a, GroupType.EXPIRY),
                new WrappedPass(a, GroupType.ACTIVE)));
        // Orders the wrappers by the natural order of their keys.
        Collections.sort(wrapped, new Comparator<WrappedPass>() {
            @Override
            public int compare(WrappedPass x, WrappedPass y) {
                return SortingKeyFactory.getKey(x).compareTo(SortingKeyFactory.getKey(y));
            }
        });
        assertEquals(GroupType.ACTIVE, wrapped.get(0).getGroupType());
        assertEquals(GroupType.EXPIRY, wrapped.get(1).getGroupType());
        assertEquals(GroupType.NONEXPIRY, wrapped.get(2).getGroupType());
    }
}
