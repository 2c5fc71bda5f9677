package com.valletra.hoh3.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigProviderTest {

    @Test
    public void includeMarketingIsAnAllowList() throws Exception {
        ConfigProvider all = new ConfigProvider(new JSONObject("{}"));
        assertTrue(all.isMoreGamesEnabled());
        assertTrue(all.isRateMyAppEnabled());

        ConfigProvider some = new ConfigProvider(new JSONObject("{\"includeMarketing\":[\"more_games\",1]}"));
        assertTrue(some.isMoreGamesEnabled());
        assertFalse(some.isRateMyAppEnabled());
        assertFalse(some.isGooglePlusShareEnabled());

        ConfigProvider none = new ConfigProvider(new JSONObject("{\"includeMarketing\":[]}"));
        assertFalse(none.isMoreGamesEnabled());
    }

    @Test
    public void purchaseIdsKeepLengthAndIndices() throws Exception {
        assertArrayEquals(new String[0], new ConfigProvider(new JSONObject("{}")).getPurchaseIds());

        JSONObject json = new JSONObject();
        json.put("purchaseIds", new JSONArray().put("full").put((Object) null).put("hints"));
        assertArrayEquals(new String[] {"full", "", "hints"}, new ConfigProvider(json).getPurchaseIds());
    }
}
