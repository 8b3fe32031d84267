package common

import app.ui.ToastUtil

/** Shows this text as a short toast. */
fun String.toast() = ToastUtil.showShort(this)

/** Shows the string resource of this id as a short toast. */
fun Int.toast() = ToastUtil.showShortRes(this)
