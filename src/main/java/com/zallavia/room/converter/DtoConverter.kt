package com.zallavia.room.converter

import com.zallavia.model.dataobject.User
import com.zallavia.room.domain.ServerLocalizationProvider

/**
 * Converts data using the given user and server localization provider.
 */
class DtoConverter(
    private val user: User,
    private val serverLocalizationProvider: ServerLocalizationProvider
) {
    // Cached theme data for mustache rendering
    private var themeMustacheCache: Map<String?, Any?>? = null
}
