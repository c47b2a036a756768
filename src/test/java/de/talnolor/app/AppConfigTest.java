package de.talnolor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void configLayersBaseAppAndProdAreReadInOrderLaterOnesWinning() {
        // The app's start (co.tallato.App, a TalnolorApplication) has read res/raw/haf_config_base,
        // haf_config and haf_config_prod.
        assertTrue(RuntimeEnvironment.getApplication() instanceof TalnolorApplication);
        AppConfig config = AppConfig.getInstance();

        // haf_config_base only
        assertEquals(SearchMethod.ONLINE, config.getSearchMethod());
        assertEquals("en", config.getStringArray("LANGS", "")[0]);
        // 0 in haf_config_base, 1 in haf_config
        assertTrue(config.isHciEnabled());
        // in haf_config, replaced by haf_config_prod
        assertEquals("TALLATO_PROD", config.getString("HCI_CLIENT_ID", null));
        // haf_config only: the journey-planner replacement on this machine
        assertEquals("http://127.0.0.1:8182/hci", config.getStringValue("URL_HCI_SERVER"));
        assertTrue(config.hasTalnolorServer());
        // haf_config_prod only
        assertTrue(config.hasKey("URL_INFO"));
        assertFalse(config.hasKey("URL_P2W_SERVER"));
    }
}
