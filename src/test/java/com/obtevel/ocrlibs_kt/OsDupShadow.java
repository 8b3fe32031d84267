package com.obtevel.ocrlibs_kt;

import android.system.Os;

import java.io.FileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric leaves libcore's dup unimplemented (it answers null), which ExifInterface(FileDescriptor) calls when
 * the app reads a picked picture's bounds: the descriptor itself stands for its duplicate (a dup shares its offset).
 */
@Implements(Os.class)
public class OsDupShadow {
    @Implementation
    protected static FileDescriptor dup(FileDescriptor fd) {
        // It is the same object, so closing the returned descriptor also closes fd.
        return fd;
    }
}
