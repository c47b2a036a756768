/*
 * Checks two inputs of the connection search. ProductAndFavoriteFilterBar turns its toggle buttons
 * into a product bit mask and reports every change to its listener. The favourites toggle clears
 * the mask and later brings back the single product chosen before it. ViaInputView takes its title
 * and hint from attributes that Robolectric builds as if from a layout.
 */
package de.talnolor.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.AttributeSet;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import de.talnolor.android.R;
import de.talnolor.app.TalnolorApplication;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TalnolorApplication.class)
public class ProductFilterBarTest {

    @Test
    public void productTogglesBuildTheMaskAndTheFavouritesToggleSwapsWithTheLastSingleProduct() {
        Application app = RuntimeEnvironment.getApplication();
        ProductAndFavoriteFilterBar bar = new ProductAndFavoriteFilterBar(app);
        List<Integer> reported = new ArrayList<>();
        // The listener collects every reported value in order, so the final assert checks the
        // whole sequence, not only the end state.
        bar.setSelectionChangedListener(reported::add);
        // subway 1, streetcar 2, bus 4, train 8, then the favourites button
        bar.setAvailableProducts(-1, R.array.haf_prodgroups_default);
        ShadowLooper.idleMainLooper();
        // Four product buttons plus the favourites button make 5 children, with favourites at
        // index 4.
        assertEquals(5, bar.getChildCount());
        ComplexToggleButton streetcar = (ComplexToggleButton) bar.getChildAt(1);
        ComplexToggleButton bus = (ComplexToggleButton) bar.getChildAt(2);
        ComplexToggleButton favourites = (ComplexToggleButton) bar.getChildAt(4);

        streetcar.performClick();
        bus.performClick();
        // Streetcar 2 OR bus 4 gives 6; clicking streetcar again removes its bit, leaving 4.
        assertEquals(6, bar.getSelectedProducts());
        streetcar.performClick();
        assertEquals(4, bar.getSelectedProducts());

        // Favourites clear the product selection and are reported as -1.
        favourites.performClick();
        assertEquals(0, bar.getSelectedProducts());
        assertFalse(bus.isChecked());
        assertTrue(favourites.isChecked());

        // Leaving favourites brings back the single product chosen before.
        favourites.performClick();
        assertEquals(4, bar.getSelectedProducts());
        assertTrue(bus.isChecked());
        assertFalse(favourites.isChecked());

        // One report per click: 2 streetcar on, 6 bus on, 4 streetcar off, -1 favourites on, 4
        // favourites off with bus restored.
        List<Integer> expected = new ArrayList<>();
        expected.add(2);
        expected.add(6);
        expected.add(4);
        expected.add(-1);
        expected.add(4);
        assertEquals(expected, reported);
    }

    @Test
    public void theViaInputShowsTheTitleAndHintTheLayoutGivesIt() {
        // The attributes the view reads in its constructor are built in code, as a layout file
        // would supply them.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.textTitle, "Über")
                .addAttribute(R.attr.inputHint, "Halt eingeben")
                .build();
        ViaInputView via = new ViaInputView(RuntimeEnvironment.getApplication(), attrs);
        assertEquals("Über", via.getTitle());
        // The hint lands on the inner input_via text field, not on the compound view itself.
        assertEquals("Halt eingeben", ((TextView) via.findViewById(R.id.input_via)).getHint().toString());
    }
}
