package com.journeyapps.barcodescanner.o;

/**
 * Empty class with no fields or methods.
 */
public class a_2 {

}
