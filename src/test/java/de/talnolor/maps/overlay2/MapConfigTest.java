package de.talnolor.maps.overlay2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.gson.JsonParseException;

import de.talnolor.maps.pojo.MapMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The map screens take their settings by name (BasicMapScreen: "default", "mobilitymap", "livemap",
 * "preview", "picker") from the three map configuration files, searched in turn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapConfigTest {

    @Test
    public void namesAreFoundInMainPreviewAndPickerFilesAndCached() {
        Application app = RuntimeEnvironment.getApplication();

        MapConfig mobility = MapConfig.getInstance(app, "mobilitymap");
        assertTrue(mobility.getMobilityMap().getEnabled());
        assertFalse(mobility.getMobilityMap().getQuickSelectionGroup().isEmpty());
        assertTrue(mobility.isSettingsScreenEnabled());
        assertSame(mobility, MapConfig.getInstance(app, "mobilitymap"));

        MapConfig live = MapConfig.getInstance(app, "livemap");
        assertFalse(live.getLiveMap().getProducts().isEmpty());

        // the preview and picker maps live in their own files; a preview shows the map mode only
        MapConfig preview = MapConfig.getInstance(app, "preview");
        assertEquals(1, preview.getModes().size());
        MapMode mode = preview.getModes().get(0);
        assertEquals("map", mode.getId());
        assertFalse(preview.isLocationSearchEnabled());
        assertEquals("picker", MapConfig.getInstance(app, "picker").getName());

        // the area the maps start on: Toronto, in 1E6 degrees
        int minLat = preview.getBoundingBox().getMinLatitude();
        int maxLon = preview.getBoundingBox().getMaxLongitude();
        assertTrue(minLat > 43000000 && minLat < 44000000);
        assertTrue(maxLon < -79000000 && maxLon > -80000000);
    }

    @Test
    public void unknownNameAndAbsentFlags() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            MapConfig.getInstance(app, "nosuchmap");
            fail();
        } catch (JsonParseException expected) {
            assertTrue(expected.getMessage().contains("nosuchmap"));
        }
        // flags the files leave out: persistent settings read as off, mark position as off
        MapConfig config = MapConfig.getInstance(app, "default");
        assertFalse(config.isSaveSettingsPersistent());
        assertFalse(config.isMarkPositionEnabled());
    }
}
