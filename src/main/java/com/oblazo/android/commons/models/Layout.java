/*
 * Constant names are kept lowercase so they match the push data's text exactly.
 */
package com.oblazo.android.commons.models;

/**
 * Layout of a push notification, named as in the push data.
 */
public enum Layout {
    layout_native,
    half_width,
    full_width,
    custom
}
