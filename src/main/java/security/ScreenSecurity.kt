package security

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Whether screens that show recognised content allow screenshots (FLAG_SECURE when not). */
object ScreenSecurity {
    /**
     * Starts true: screenshots are allowed until told otherwise.
     */
    private val allowedLive = MutableLiveData(true)

    fun screenshotAllowed(): LiveData<Boolean> = allowedLive

    /**
     * postValue makes this callable from any thread; observers get the value later on the main
     * thread.
     */
    fun setScreenshotAllowed(allowed: Boolean) {
        allowedLive.postValue(allowed)
    }
}
