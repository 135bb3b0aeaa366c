package com.journeyapps.barcodescanner.o;

/**
 * Abstract base of d, f and g; it declares no members.
 */
public abstract class h {
}
