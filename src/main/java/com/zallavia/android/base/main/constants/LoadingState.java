/*
 * Loading-indicator states: show or hide progress, or refresh the layout.
 */
package com.zallavia.android.base.main.constants;

public enum LoadingState {
    SHOW_PROGRESS,
    HIDE_PROGRESS,
    REFRESH_LAYOUT
}
