package com.journeyapps.barcodescanner.o;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

/**
 * Utility class that can be constructed with a SurfaceHolder or SurfaceTexture.
 *
 */
public class c {

    private SurfaceHolder a;
    private SurfaceTexture b;

    /**
     * Each instance sets exactly one of the two fields, and the other stays null. A null argument
     * is rejected immediately.
     */
    public c(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalArgumentException("surfaceHolder may not be null");
        }
        this.a = surfaceHolder;
    }

    public c(SurfaceTexture surfaceTexture) {
        if (surfaceTexture == null) {
            throw new IllegalArgumentException("surfaceTexture may not be null");
        }
        this.b = surfaceTexture;
    }
}
