/*
 * An empty final class with no members, state or behavior.
 */
package accessibility;

public final class AccessibilityUtils {

}
