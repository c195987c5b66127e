/*
 * Serves as the tracker-room counterpart of RoomProjectComponent: it fulfils the same
 * RoomComponent contract, filled from RoomTrackerModule under its own RoomScope, so scoped objects
 * are never shared with a project component instance. Like the project subcomponent, it leaves
 * inject for RoomSelectionFragment inherited rather than redeclared.
 */
package com.zallavia.room.di.room

import com.zallavia.room.domain.RoomPhotoProvider
import com.zallavia.room.ui.screens.base.RoomEventTrackerFragment
import com.zallavia.room.ui.screens.host.RoomHostFragment
import com.zallavia.room.ui.screens.inner.RoomInnerFragment
import com.zallavia.room.ui.screens.main.MainBottomSheetFragment
import com.zallavia.room.ui.screens.main.MainFeedRecyclerFragment
import com.zallavia.room.ui.screens.main.RoomMainFragment
import com.zallavia.room.ui.screens.popup.RoomPopupPageFragment
import com.zallavia.room.ui.screens.web.RoomWebFragment
import dagger.Subcomponent

@RoomScope
@Subcomponent(modules = [RoomTrackerModule::class])
interface RoomTrackerComponent : RoomComponent {
    override fun inject(fragment: RoomEventTrackerFragment)

    override fun inject(fragment: RoomHostFragment)

    override fun inject(fragment: RoomMainFragment)

    override fun inject(fragment: RoomInnerFragment)

    // child
    override fun inject(fragment: MainBottomSheetFragment)

    override fun inject(fragment: MainFeedRecyclerFragment)

    override fun inject(fragment: RoomPopupPageFragment)

    override fun inject(fragment: RoomWebFragment)

    /**
     * Callers reaching this through RoomComponent get this tracker graph's provider, not the
     * project one.
     */
    override fun getPhotoProvider(): RoomPhotoProvider
}
