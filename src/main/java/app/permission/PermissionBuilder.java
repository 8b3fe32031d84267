/*
 * Collects the permissions, the unchecked switch, a rationale interceptor and a request callback
 * in fields; only onResult hands them to XXPermissions. Its interceptor first tells the request
 * callback which permissions are about to be asked for. It then passes the same arguments on to
 * the rationale interceptor, which carries the request forward through chainTask. The answer is
 * mapped onto PermissionResultCallback as all granted, denied, or denied with do-not-ask-again.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionDescription;
import com.hjq.permissions.OnPermissionInterceptor;
import com.hjq.permissions.PermissionFragmentFactory;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import access.PermissionResultCallback;

/**
 * One runtime-permission request, built step by step and started by onResult: the request
 * callback is told when the system prompt opens, the rationale interceptor runs the request and
 * explains the permissions, and the result callback gets exactly one answer.
 */
public class PermissionBuilder {
    private final Context context;
    /**
     * Starts empty, so onResult without request asks XXPermissions for no permissions.
     */
    private String[] permissions = new String[0];
    private boolean unchecked;
    /**
     * This default interceptor overrides nothing, so the interface's default behaviour applies
     * until rationale replaces it.
     */
    private OnPermissionInterceptor rationale = new OnPermissionInterceptor() {
    };
    private PermissionCallback requestCallback;

    private PermissionBuilder(Context context) {
        this.context = context;
    }

    public static PermissionBuilder with(Context context) {
        return new PermissionBuilder(context);
    }

    public PermissionBuilder request(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionBuilder unchecked() {
        unchecked = true;
        return this;
    }

    public PermissionBuilder rationale(OnPermissionInterceptor interceptor) {
        rationale = interceptor;
        return this;
    }

    public PermissionBuilder onRequest(PermissionCallback callback) {
        requestCallback = callback;
        return this;
    }

    public void onResult(PermissionResultCallback callback) {
        // The fields are read here, and rationale and requestCallback are read again when the
        // interceptor runs, so the builder calls must come before onResult.
        XXPermissions request = XXPermissions.with(context).permission(permissions);
        if (unchecked) {
            request.unchecked();
        }
        request.interceptor(new OnPermissionInterceptor() {
            @Override
            public void launchPermissionRequest(Activity activity, List<String> requestPermissions,
                    PermissionFragmentFactory<?, ?> fragmentFactory, OnPermissionDescription description,
                    OnPermissionCallback chainTask) {
                if (requestCallback != null) {
                    requestCallback.onRequest(activity, requestPermissions);
                }
                rationale.launchPermissionRequest(activity, requestPermissions, fragmentFactory, description, chainTask);
            }
        }).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean allGranted) {
                // A partial grant is answered by onDenied, which follows it.
                if (allGranted) {
                    callback.onResult(granted, true);
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean doNotAskAgain) {
                // With do-not-ask-again the denial goes to onPermanentDenied instead of onResult,
                // so the callback hears only one of the two.
                if (doNotAskAgain) {
                    callback.onPermanentDenied(denied, false);
                } else {
                    callback.onResult(denied, false);
                }
            }
        });
    }
}
