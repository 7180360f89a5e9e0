package com.drametor.ywsdk;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * A game whose build bundles no GroMore SDK: the build runs this class alone on the classes without
 * com/bytedance (surefire's execution no-ad-sdk).
 */
public class NoAdSdkTest extends YwTestBase {

    /** Ads on without the GroMore SDK's classes -> 1009 for load and show. */
    @Test
    public void adsOnWithoutTheAdSdkFailWith1009() throws Exception {
        // Ads are on with app and unit ids, so the 1009 can only come from the missing ad classes.
        loginTo("9509&real_force=0&ad_kg=1&ad_user_id=app9&ad_unit_id=unit9");
        Uwhy.getInstance().loadVideoAd(adCallback);
        Uwhy.getInstance().showVideoAd("ad-order-9", "zone", "label");
        // No waiting is needed: both failures are recorded before the calls return.
        assertEquals(Arrays.asList("loadFail 1009", "showFail 1009"), events);
    }
}
