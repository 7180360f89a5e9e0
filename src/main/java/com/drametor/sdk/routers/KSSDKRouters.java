/*
 * Registers a new KSSDK instance in the supplied statistics map under the key "KSSDK".
 */
package com.drametor.sdk.routers;

import com.drametor.mwsdk.connector.IRouteLoad;
import com.drametor.other.sdk.KSSDK;

import java.util.HashMap;

public class KSSDKRouters implements IRouteLoad {

    @Override
    public void onInitStatistics(HashMap<String, Object> hashMap) {
        hashMap.put("KSSDK", new KSSDK());
    }
}
