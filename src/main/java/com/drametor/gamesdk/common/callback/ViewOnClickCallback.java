/*
 * A single click notification with no View argument passed along.
 */
package com.drametor.gamesdk.common.callback;

public interface ViewOnClickCallback {
    void onClick();
}
