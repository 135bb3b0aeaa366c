package com.journeyapps.barcodescanner.camera;

/**
 * Subclass of PreviewScalingStrategy that adds no members.
 */
public class FitXYStrategy extends PreviewScalingStrategy {
}
