/*
 * Exposes a visibility flag and a seconds countdown as LiveData. Starting a countdown cancels any
 * running timer, and onCleared cancels it when the model goes away.
 */
package app.tools

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class LoginViewModel : ViewModel() {
    val visible = MutableLiveData(false)
    val countdown = MutableLiveData(0)

    private var timer: CountDownTimer? = null

    override fun onCleared() {
        super.onCleared()
        timer?.cancel()
    }

    fun startCountDown(totalTimes: Int = 60 * 3) {
        viewModelScope.launch {
            timer?.cancel()
            // The default of 180 seconds gives 180000 ms with a tick each 1000 ms. A tick at
            // 179999 ms left publishes 179, and onFinish publishes 0.
            timer = object : CountDownTimer(totalTimes * 1000L, 1000) {
                override fun onFinish() {
                    countdown.value = 0
                }

                override fun onTick(millisUntilFinished: Long) {
                    countdown.value = (millisUntilFinished / 1000).toInt()
                }
            }.start()
        }
    }


    fun toggleVisible() {
        // A null value counts as false, so the first toggle shows.
        visible.value = !(visible.value?:false)
    }
}
