/*
 * Declares a single method that takes a preview Size and returns a Rect.
 */
package com.journeyapps.barcodescanner.camera;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.Size;

public class DisplayConfiguration {

    public Rect scalePreview(Size previewSize) {
        throw null;
    }
}
