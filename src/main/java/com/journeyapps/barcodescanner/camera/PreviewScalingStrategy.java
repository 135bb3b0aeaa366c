package com.journeyapps.barcodescanner.camera;

/**
 * Abstract base of CenterCropStrategy, FitCenterStrategy and FitXYStrategy; it declares no members.
 */
public abstract class PreviewScalingStrategy {
}
