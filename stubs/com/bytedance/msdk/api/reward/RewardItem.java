/* Stand-in for the GroMore ad SDK (com.bytedance.msdk), which is not served here: declarations of the members the SDK calls. */
package com.bytedance.msdk.api.reward;

import java.util.Map;

public interface RewardItem {
    boolean rewardVerify();

    Map<String, Object> getCustomData();
}
