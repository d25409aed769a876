// Stand-in for OpenInstall's AppWakeUpAdapter: told the data an intent that woke the app carries.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {
    public abstract void onWakeUp(AppData appData);
}
