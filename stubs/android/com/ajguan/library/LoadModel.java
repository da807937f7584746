// Stand-in for EasyRefreshLayout's load-more mode: COMMON_MODEL loads more at the end of the list, NONE never.
package com.ajguan.library;

public enum LoadModel {
    COMMON_MODEL, NONE
}
