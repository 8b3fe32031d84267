/*
 * Builds one Glide Key per package name and memoises it for the life of the process. The key's
 * content is the package's versionCode, so it changes with each new version. If the package info
 * cannot be read, it falls back to a random UUID.
 */
package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import com.bumptech.glide.load.Key;

/**
 * 根据应用版本生成 {@link Key}，按包名在运行期间缓存。
 * <p>
 * It will use {@link PackageInfo#versionCode} as the signature.
 * If it fails to load its package information, it will use a
 * randomly generated UUID instead.
 */
public final class AppVersionSignatureCache {

  private static final ConcurrentMap<String, Key> CACHE =
      new ConcurrentHashMap<>();

  @Nullable
  private static PackageInfo getPackageInfo2(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0 /*flags*/);
    } catch (PackageManager.NameNotFoundException e) {
        Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
      return null;
    }
  }

  private static String getVersionString(@Nullable PackageInfo info) {
    // The UUID fallback is new for each process, so disk cache entries written in another run will
    // not match.
    return info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
  }

  public static Key obtain(Context context) {
    String packageName = context.getPackageName();
    Key result = CACHE.get(packageName);
    if (result == null) {
      result = createSignature(context);
      // Two threads may both build a key; putIfAbsent keeps the first one stored, and both callers
      // then return that same instance.
      Key preexisting = CACHE.putIfAbsent(packageName, result);
      if (preexisting != null) {
        result = preexisting;
      }
    }

    return result;
  }

  private static Key createSignature(Context context) {
    final PackageInfo info = getPackageInfo2(context);
    String versionString = getVersionString(info);

    return new ObjectKey(versionString);
  }
}
