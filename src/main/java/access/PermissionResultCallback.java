package access;

import java.util.List;

/**
 * The end of a permission request: whether all were granted, or that some were refused for good
 * ("don't ask again").
 */
public interface PermissionResultCallback {
    void onResult(List<String> permissions, boolean allGranted);

    /**
     * Empty by default, so callers that only need onResult can leave permanent refusals unhandled.
     */
    default void onPermanentDenied(List<String> permissions, boolean allGranted) {
    }
}
