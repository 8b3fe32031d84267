package core

import android.app.Activity

/** The editor activity on screen, cleared by that activity when it is destroyed. */
object ActivityTracker {
    /**
     * JvmField lets Java read and write this as a plain static field.
     */
    @JvmField
    var current: Activity? = null
}
