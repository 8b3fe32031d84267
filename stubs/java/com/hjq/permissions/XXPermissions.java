// Stand-in for XXPermissions (com.hjq.permissions, not served): the members this app calls, over
// Android's runtime permission API (the activity's result registry and RequestMultiplePermissions).
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {
    private static final AtomicInteger nextKey = new AtomicInteger();
    private static final OnPermissionInterceptor defaultInterceptor = new OnPermissionInterceptor() {};

    private final Context context;
    private final List<String> permissions = new ArrayList<>();
    private OnPermissionInterceptor interceptor = defaultInterceptor;

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    /** Skips the manifest check of the real library; the stand-in makes none. */
    public XXPermissions unchecked() {
        return this;
    }

    public XXPermissions interceptor(OnPermissionInterceptor interceptor) {
        this.interceptor = interceptor == null ? defaultInterceptor : interceptor;
        return this;
    }

    /**
     * Checks each permission through checkSelfPermission, including special ones such as the
     * overlay or all-files permissions, which XXPermissions checks through their own system APIs
     * and settings pages.
     */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGranted(Context context, List<String> permissions) {
        return isGranted(context, permissions.toArray(new String[0]));
    }

    /** Already granted: reported at once without a prompt. Otherwise the interceptor launches the request. */
    public void request(OnPermissionCallback callback) {
        Activity activity = findActivity(context);
        List<String> all = new ArrayList<>(permissions);
        if (isGranted(context, all)) {
            interceptor.grantedPermissionRequest(activity, all, all, true, callback);
            interceptor.finishPermissionRequest(activity, all, true, callback);
            return;
        }
        interceptor.launchPermissionRequest(activity, all, null, null, callback);
    }

    /**
     * Asks through the activity's result registry, so the activity must be a ComponentActivity,
     * and every permission goes into one system prompt; XXPermissions itself asks through a
     * fragment it adds to the activity.
     */
    static void launch(OnPermissionInterceptor interceptor, Activity activity, List<String> all,
                       OnPermissionCallback callback) {
        ComponentActivity host = (ComponentActivity) activity;
        String key = "xxpermissions_" + nextKey.incrementAndGet();
        final ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
        holder[0] = host.getActivityResultRegistry().register(key,
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    holder[0].unregister();
                    List<String> granted = new ArrayList<>();
                    List<String> denied = new ArrayList<>();
                    for (String permission : all) {
                        Boolean ok = result.get(permission);
                        if (Boolean.TRUE.equals(ok) || isGranted(activity, permission)) {
                            granted.add(permission);
                        } else {
                            denied.add(permission);
                        }
                    }
                    if (!granted.isEmpty()) {
                        interceptor.grantedPermissionRequest(activity, all, granted, denied.isEmpty(), callback);
                    }
                    if (!denied.isEmpty()) {
                        boolean doNotAskAgain = false;
                        for (String permission : denied) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                                doNotAskAgain = true;
                            }
                        }
                        interceptor.deniedPermissionRequest(activity, all, denied, doNotAskAgain, callback);
                    }
                    interceptor.finishPermissionRequest(activity, all, false, callback);
                });
        holder[0].launch(all.toArray(new String[0]));
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
