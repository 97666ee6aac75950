/*
 * One method, taking the module name and the message as separate strings.
 */
package com.zenratro.log;

/**
 * Logger handed to the detection modules, which write one message per module name.
 */
public interface ILibraryLogger {
    void log(String moduleName, String message);
}
