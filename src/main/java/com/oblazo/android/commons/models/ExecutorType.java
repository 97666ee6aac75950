/*
 * Names six ways of running work, each bound to a fixed number from 1 to 6 that getValue returns.
 */
package com.oblazo.android.commons.models;

/**
 * Executor type
 */
public enum ExecutorType {
    THREAD(1),
    ASYNC_RUNNABLE(2),
    ASYNC_BACKGROUND(3),
    ASYNC_EXECUTOR(4),
    EXECUTOR_RUNNABLE(5),
    EXECUTOR_THREAD(6);

    private int value;

    private ExecutorType(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
