/*
 * Dagger subcomponent for project rooms: it implements RoomComponent with bindings from
 * RoomProjectModule under RoomScope, so each scoped binding is created once per component
 * instance. The overrides only redeclare inherited methods, so Dagger still generates injectors
 * for every fragment type RoomComponent lists, including RoomSelectionFragment, which is inherited
 * without being redeclared here.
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

/*
*  This Component is responsible for the Project Room call only.
* */
@RoomScope
@Subcomponent(
    modules = [
        RoomProjectModule::class
    ]
)
interface RoomProjectComponent : RoomComponent {
    /**
     * Fields of type ScreenDataManager, ForceUiUpdater, ProjectParams or RoomContentSource receive
     * the PROJECT variants rebound in RoomProjectModule.
     */
    override fun inject(fragment: RoomEventTrackerFragment)

    override fun inject(fragment: RoomMainFragment)

    override fun inject(fragment: RoomInnerFragment)

    override fun inject(fragment: RoomHostFragment)

    // child
    override fun inject(fragment: MainBottomSheetFragment)

    override fun inject(fragment: MainFeedRecyclerFragment)

    override fun inject(fragment: RoomPopupPageFragment)

    override fun inject(fragment: RoomWebFragment)

    override fun getPhotoProvider(): RoomPhotoProvider
}
