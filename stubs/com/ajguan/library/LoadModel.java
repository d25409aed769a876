// Stand-in for EasyRefreshLayout's LoadModel: COMMON_MODEL loads more on a pull up, NONE turns load-more off.
package com.ajguan.library;

public enum LoadModel {
    COMMON_MODEL, NONE
}
