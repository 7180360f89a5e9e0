package com.zallazo.sdk;

/**
 * One product of a product query.
 */
public class ProductQueryResult {
}
