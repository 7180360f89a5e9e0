/*
 * Lists None and six Activity stages; onRestart has no value here.
 */
package com.drametor.gamesdk.common.config;

/**
 * 最近一次的Activity生命周期
 */
public enum LifeCycle {
    None, onCreate, onStart, onResume, onPause, onStop, onDestroy
}
