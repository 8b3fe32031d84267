// Stand-in for XXPermissions (com.hjq.permissions, not served): the members this app calls.
package com.hjq.permissions;

/** Makes the host that performs a request; the stand-in requests through the activity's result registry. */
public interface PermissionFragmentFactory<A, B> {
}
