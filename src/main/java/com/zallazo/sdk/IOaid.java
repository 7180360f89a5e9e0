/*
 * Supplies three advertising identifiers as strings: OAID, VAID and AAID.
 */
package com.zallazo.sdk;

/**
 * OAID plugin, type 9.
 */
public interface IOaid extends IPlugin {

    int PLUGIN_TYPE = 9;

    String getOaid();

    String getVaid();

    String getAaid();
}
