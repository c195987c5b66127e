/*
 * Exposes Android string resource IDs as Int properties under a nested StringResource, covering a
 * default text, a bottom-sheet title and error-screen texts.
 */
package com.zallavia.common.domain

interface RoomResourceProvider {

    interface StringResource {

        val default: Int

        val roomIsiBottomSheetTitle: Int

        val errorScreenNoInternetTitle: Int
        val errorScreenNoInternetDescription: Int
        val errorScreenGeneralTitle: Int
        val errorScreenGeneralDescription: Int
        val errorScreenTryAgain: Int
    }

    val string: StringResource
}
