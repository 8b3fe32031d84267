/*
 * A single shared Key that adds nothing to the disk cache digest, so using it leaves the cache key
 * as it would be with no signature at all.
 */
package app.signature;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

/**
 * {@link Key} 的实现，为空。
 */
public final class EmptySignature implements Key {
    // 单例
  private static final EmptySignature instance = new EmptySignature();

  // Private constructor use getInstance() instead.
  private EmptySignature() { }

  public static EmptySignature getInstance() {
    return instance;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
