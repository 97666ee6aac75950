/*
 * Declares no methods; it only gives implementers a shared type.
 */
package com.talbetro.vddocumentcapture;

public interface CaptureListener {
}
