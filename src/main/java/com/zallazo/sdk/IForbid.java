/*
 * Plugin contract with type code 12: initialise, then show a forbid dialog.
 */
package com.zallazo.sdk;

public interface IForbid extends IPlugin{

    int PLUGIN_TYPE = 12;

    void init();

    void forbidDialog(int forbidCode, long forbidTime, String forbidMsg);

}
