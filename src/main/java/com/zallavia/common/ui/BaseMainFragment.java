/*
 * Abstract fragment base that leaves screen naming to subclasses through ScreenNameCallback and
 * reports no saved state, returning null.
 */
package com.zallavia.common.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseMainFragment extends Fragment implements ScreenNameCallback {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    public Bundle getState() {
        return null;
    }
}
