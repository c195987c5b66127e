/*
 * Adapts the inner recycler view's OnItemSelectedListener to a Listener callback, adding a source
 * id fixed at construction so one Listener can tell several callers apart.
 */
package com.zallavia.room.generated.callback;
public final class OnItemSelectedListener implements com.zallavia.room.ui.custom_views.inner_recycler_view.OnItemSelectedListener {
    final Listener mListener;
    final int mSourceId;
    public OnItemSelectedListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onItemSelected(com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto callbackArg_0) {
        // The selected ActionButtonDto is forwarded unchanged, together with the id.
        mListener._internalCallbackOnItemSelected(mSourceId , callbackArg_0);
    }
    public interface Listener {
        void _internalCallbackOnItemSelected(int sourceId , com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto callbackArg_0);
    }
}
