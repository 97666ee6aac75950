/*
 * Class without fields or methods, holding no data or behaviour.
 */
package com.talbetro.vdphotoselfiecapture.api.model;

public final class EmptyModelHolder {
}
