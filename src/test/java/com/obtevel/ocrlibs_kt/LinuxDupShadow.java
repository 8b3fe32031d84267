package com.obtevel.ocrlibs_kt;

import java.io.FileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

/**
 * Robolectric leaves libcore's dup unimplemented (it answers null), which ExifInterface(FileDescriptor) calls when
 * the app reads a picked picture's bounds: the descriptor itself stands for its duplicate (a dup shares its offset).
 */
@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
public class LinuxDupShadow extends ShadowLinux {
    @Implementation
    protected FileDescriptor dup(FileDescriptor fd) {
        return fd;
    }
}
