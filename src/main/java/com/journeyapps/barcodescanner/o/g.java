package com.journeyapps.barcodescanner.o;

/**
 * Subclass of h that adds no members.
 */
public class g extends h {
}
