package feature

import app.editor.EditorConfig

/** The AccessMgr descriptors of the camera's smart scan and burst capture: both need login. */
object OcrFeatures {
    /**
     * Built once and shared. The two differ only in their name.
     */
    private val smartScan = EditorConfig("拍照-智能扫描", -1, true, true, false, null, false, false, null, null, false, false)
    private val burstCapture = EditorConfig("拍照-连拍", -1, true, true, false, null, false, false, null, null, false, false)

    fun smart(): EditorConfig = smartScan

    fun burst(): EditorConfig = burstCapture
}
