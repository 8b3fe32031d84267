// Stand-in for the SmartCropper library (me.pqpo.smartcropperlib), which is not served. There is
// no edge detector here, so buildImageDetector only has nothing to load.
package me.pqpo.smartcropperlib;

import android.content.Context;

public class SmartCropper {
    public static void buildImageDetector(Context context) {
    }
}
