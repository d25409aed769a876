// Stand-in for OpenInstall's AppInstallAdapter: told the data the install came with (null when none).
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppInstallAdapter {
    public abstract void onInstall(AppData appData);
}
