/*
 * Only two outline kinds exist: a rounded rectangle or an oval.
 */
package com.talbetro.vddocumentcapture.other;

/**
 * Outline drawn around the document or the face of a document.
 */
public enum OverlayShape {
    ROUNDED_RECTANGLE,
    FACE_OVAL
}
