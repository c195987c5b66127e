/*
 * Gives the room feature this app's string resource IDs for its error screens, its retry button,
 * its ISI bottom sheet title and a default value. The nested StringResourceImpl holds fixed
 * R.string IDs and exposes them through the single string property.
 */
package com.zallavia.android.maestrolink.di.implementaions

import com.zallavia.android.maestrolink.R
import com.zallavia.common.domain.RoomResourceProvider

class RoomResourceProviderImpl : RoomResourceProvider {

    override val string = StringResourceImpl()

    class StringResourceImpl : RoomResourceProvider.StringResource {

        // These are Int resource IDs, not text, so the consumer must resolve them through a
        // Context.
        override val errorScreenNoInternetTitle = R.string.no_connection
        override val errorScreenNoInternetDescription = R.string.add_med_no_internet_message
        override val errorScreenGeneralTitle = R.string.add_med_network_error
        override val errorScreenGeneralDescription = R.string.room_error_screen_try_again_later
        override val errorScreenTryAgain = R.string.try_again
        override val roomIsiBottomSheetTitle = R.string.room_isi_bottom_sheet_title
        override val default = R.string.empty_string
    }

}
