package com.obtevel.ocrlibs_kt.data.bean

/** A crop point as fractions of the bitmap's width and height (0..1). */
data class RatioPaint(val wRatio: Float, val hRatio: Float)
