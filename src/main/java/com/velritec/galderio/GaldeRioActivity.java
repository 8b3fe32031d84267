package com.velritec.galderio;

import app.editor.EditorActivity;

/**
 * Word 编辑器 Activity，扩展通用 EditorActivity。
 */
public class GaldeRioActivity extends EditorActivity {
}
