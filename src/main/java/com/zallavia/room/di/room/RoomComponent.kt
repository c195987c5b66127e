/*
 * Sets the common contract shared by the project and tracker subcomponents, so a fragment can
 * inject itself through whichever RoomComponent it receives without knowing the variant. Each
 * inject method fills the @Inject fields of one fragment type, while getPhotoProvider hands back
 * RoomPhotoProvider directly for code that does not use field injection.
 */
package com.zallavia.room.di.room

import com.zallavia.room.domain.RoomPhotoProvider
import com.zallavia.room.ui.screens.base.RoomEventTrackerFragment
import com.zallavia.room.ui.screens.comparison.RoomSelectionFragment
import com.zallavia.room.ui.screens.host.RoomHostFragment
import com.zallavia.room.ui.screens.inner.RoomInnerFragment
import com.zallavia.room.ui.screens.main.MainBottomSheetFragment
import com.zallavia.room.ui.screens.main.MainFeedRecyclerFragment
import com.zallavia.room.ui.screens.main.RoomMainFragment
import com.zallavia.room.ui.screens.popup.RoomPopupPageFragment
import com.zallavia.room.ui.screens.web.RoomWebFragment

interface RoomComponent {
    //to be able to track event inside ui screens
    fun inject(fragment: RoomEventTrackerFragment)

    /**
     * Only this declaration lists RoomSelectionFragment; both subcomponents inherit it rather than
     * redeclaring it.
     */
    fun inject(fragment: RoomSelectionFragment)

    fun inject(fragment: RoomMainFragment)

    fun inject(fragment: RoomInnerFragment)

    fun inject(fragment: RoomHostFragment)

    // child
    fun inject(fragment: MainBottomSheetFragment)

    fun inject(fragment: MainFeedRecyclerFragment)

    fun inject(fragment: RoomPopupPageFragment)

    fun inject(fragment: RoomWebFragment)

    fun getPhotoProvider(): RoomPhotoProvider
}
