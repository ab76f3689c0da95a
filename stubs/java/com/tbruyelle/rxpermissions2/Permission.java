/* Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served here): only the members the app calls, over the served RxJava 2. */
package com.tbruyelle.rxpermissions2;

/** The answer for one permission. */
public final class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
