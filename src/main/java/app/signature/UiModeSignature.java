/*
 * Combines the app-version key from AppVersionSignatureCache with the night-mode bits of the
 * current configuration, so images cached in dark mode and in light mode get different keys. The
 * digest, equals and hashCode all use the same two fields.
 */
package app.signature;

import com.bumptech.glide.util.Util;

import android.content.Context;
import android.content.res.Configuration;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * 由当前模式 darkMode/lightMode 与应用版本组成的签名
 */
public final class UiModeSignature implements Key {
    private final int uiMode;
    private final Key key;

    private UiModeSignature(int uiMode, Key key) {
        this.uiMode = uiMode;
        this.key = key;
    }

    public static Key create(Context context) {
        Key key = AppVersionSignatureCache.obtain(context);
        Configuration configuration = context.getResources().getConfiguration();
        // The mask keeps only the night bits, one of UI_MODE_NIGHT_YES, NO or UNDEFINED, and drops
        // the UI mode type bits.
        int uiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeSignature(uiMode, key);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        key.updateDiskCacheKey(messageDigest);
        // The version bytes are followed by uiMode as four big-endian bytes.
        messageDigest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UiModeSignature) {
            UiModeSignature that = (UiModeSignature) o;
            return uiMode == that.uiMode && key.equals(that.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(key, uiMode);
    }
}
