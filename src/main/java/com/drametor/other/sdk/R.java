package com.drametor.other.sdk;

public final class R {

    private R() {
    }
}
