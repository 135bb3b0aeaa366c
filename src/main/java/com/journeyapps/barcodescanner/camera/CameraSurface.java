/*
 * Wraps one camera preview target, either a SurfaceHolder or a SurfaceTexture, and each
 * constructor rejects null with IllegalArgumentException.
 */
package com.journeyapps.barcodescanner.camera;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

/**
 * Utility class that can be constructed with a SurfaceHolder or SurfaceTexture.
 *
 */
public class CameraSurface {

    /**
     * Only the field given to the constructor is set; the other field stays null.
     */
    private SurfaceHolder surfaceHolder;
    private SurfaceTexture surfaceTexture;

    public CameraSurface(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalArgumentException("surfaceHolder may not be null");
        }
        this.surfaceHolder = surfaceHolder;
    }

    public CameraSurface(SurfaceTexture surfaceTexture) {
        if (surfaceTexture == null) {
            throw new IllegalArgumentException("surfaceTexture may not be null");
        }
        this.surfaceTexture = surfaceTexture;
    }
}
