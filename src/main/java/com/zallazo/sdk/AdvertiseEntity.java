package com.zallazo.sdk;

/**
 * What an advertising plugin loads.
 */
public class AdvertiseEntity {
}
