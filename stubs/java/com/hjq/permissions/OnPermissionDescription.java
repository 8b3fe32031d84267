// Stand-in for XXPermissions (com.hjq.permissions, not served): the members this app calls.
package com.hjq.permissions;

/** Describes a permission to the user while it is requested; the stand-in shows none itself. */
public interface OnPermissionDescription {
}
