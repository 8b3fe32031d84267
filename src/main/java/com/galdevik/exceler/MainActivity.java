/*
 * Hands the launching intent to handleIntentFile on first creation only; a recreated activity with
 * saved state skips it.
 */
package com.galdevik.exceler;

import app.editor.OcrMainActivity;

import android.os.Bundle;

public class MainActivity extends OcrMainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            handleIntentFile(getIntent());
        }
    }
}
