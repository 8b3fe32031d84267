package state

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** State shared by the OCR screens: whether the camera's mode bars are hidden. */
object OcrState {
    private val modeBarHiddenLive = MutableLiveData(false)

    fun modeBarHidden(): LiveData<Boolean> = modeBarHiddenLive

    fun setModeBarHidden(hidden: Boolean) {
        modeBarHiddenLive.postValue(hidden)
    }
}
