/*
 * Base holder for category, key and title; Jackson omits null fields when writing and ignores
 * unknown properties when reading.
 */
package com.zallavia.common.dto.roomprojectdata

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

import java.io.Serializable

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
open class Analyzable : Serializable {

    var category: String? = null
        private set

    var key: String? = null

    var title: String? = null

}
