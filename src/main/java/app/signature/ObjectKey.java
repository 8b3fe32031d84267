package app.signature;

import Q2.k_2;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import u2.f_2;

/**
 * Bases signatures on an object.
 */
public final class ObjectKey implements f_2 {
  private final Object object;

  public ObjectKey(@NonNull Object object) {
    // The wrapped object must not be null.
    this.object = k_2.d(object);
  }

  @Override
  public void a(@NonNull MessageDigest messageDigest) {
    // The digest uses toString(), but equality uses equals(). Both must agree for digests and
    // cache lookups to match.
    messageDigest.update(object.toString().getBytes(f_2.a));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{" +
        "object=" + object +
        '}';
  }
}
