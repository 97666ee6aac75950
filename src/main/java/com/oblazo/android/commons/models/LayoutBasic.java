/*
 * Each basic layout carries a fixed number, basic_native 1 and custom 2, which getValue returns.
 */
package com.oblazo.android.commons.models;

/**
 * Basic layout of the push notifications of the app
 */
public enum LayoutBasic {
    basic_native(1),
    custom(2);

    private int value;

    private LayoutBasic(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
