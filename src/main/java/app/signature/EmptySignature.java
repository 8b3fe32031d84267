package app.signature;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import u2.f_2;

/**
 * {@link u2.f_2} 的实现，为空。
 */
public final class EmptySignature implements f_2 {
    // 单例
  private static final EmptySignature instance = new EmptySignature();

  // Private constructor use getInstance() instead.
  private EmptySignature() { }

  public static EmptySignature getInstance() {
    return instance;
  }

  @Override
  public void a(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }

  @Override
  public String toString() {
    return "EmptySignature";
  }
}
