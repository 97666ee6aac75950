/*
 * Implements the library logging interface by passing each module name and message unchanged to
 * VDLogger.log.
 */
package com.talbetro.vddocumentcapture;

import com.zenratro.log.ILibraryLogger;
import com.zenratro.logger.VDLogger;

public final class VDLoggerAdapter implements ILibraryLogger {

    @Override
    public final void log(String moduleName, String message) {
        VDLogger.log(moduleName, message);
    }
}
