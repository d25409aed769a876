/*
 * Request code, permissions and outcome callbacks that PermissionHelper uses.
 */
package com.zs.tools.utils.permission;

public interface PermissionInterface {
    int getRequestCode();

    String[] getPermissions();

    void onRequestPermiSuccess();

    void onRequestPermiFail();
}
