/*
 * Declares an empty public class with no fields or methods.
 */
package com.journeyapps.barcodescanner.camera;

public class a_2 {

}
