/*
 * Server answer to a real-name check: display decides whether a dialog is shown, force whether it
 * is mandatory.
 */
package com.drametor.gamesdk.common.bean;

/**
 * 实名检测结果
 */
public class CheckRealNameResult extends Bean {
    //1 显示实名 0 不显示
    private int display;
    //1 强制实名
    private int force;

    public int getDisplay() {
        return display;
    }

    public int getForce() {
        return force;
    }
}
