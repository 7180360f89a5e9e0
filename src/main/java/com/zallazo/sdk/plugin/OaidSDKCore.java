package com.zallazo.sdk.plugin;

/**
 * The broadcast that an OAID plugin sends when it has the ids (OAID_ACTION) or an error
 * (OAID_CODE_ACTION), and its extras.
 */
public class OaidSDKCore {

    /**
     * Receivers match on these action strings exactly, so a plugin and its listener must use the
     * same values.
     */
    public static final String OAID_ACTION = "com.zallazo.sdk.action.OAID";
    public static final String OAID_CODE_ACTION = "com.zallazo.sdk.action.OAID_CODE";
    public static final String MSG_CODE = "msg_code";
    public static final String MSG = "msg";
    public static final String OAID = "oaid";
    public static final String VAID = "vaid";
    public static final String AAID = "aaid";
}
