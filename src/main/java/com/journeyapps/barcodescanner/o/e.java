package com.journeyapps.barcodescanner.o;

import android.graphics.Rect;

import com.journeyapps.barcodescanner.m;

public class e {

    public Rect a(m size) {
        throw null;
    }
}
