package app.signature;

import Q2.l_2;

import android.content.Context;
import android.content.res.Configuration;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import u2.f_2;

/**
 * 由当前模式 darkMode/lightMode 与应用版本组成的签名
 */
public final class UiModeSignature implements f_2 {
    private final int uiMode;
    private final f_2 key;

    private UiModeSignature(int uiMode, f_2 key) {
        this.uiMode = uiMode;
        this.key = key;
    }

    public static f_2 create(Context context) {
        f_2 key = AppVersionSignatureCache.obtain(context);
        Configuration configuration = context.getResources().getConfiguration();
        // Only the night bits are kept, so other uiMode changes leave the signature unchanged.
        // Dark and light mode give different keys.
        int uiMode = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeSignature(uiMode, key);
    }

    @Override
    public void a(MessageDigest messageDigest) {
        key.a(messageDigest);
        // The version key is digested first, then uiMode as 4 big-endian bytes. Changing this
        // order changes every cache key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UiModeSignature) {
            UiModeSignature that = (UiModeSignature) o;
            // equals and hashCode both use key and uiMode and must stay in step.
            return uiMode == that.uiMode && key.equals(that.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return l_2.q(key, uiMode);
    }
}
