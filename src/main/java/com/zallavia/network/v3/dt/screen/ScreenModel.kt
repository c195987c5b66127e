/*
 * Describes one screen with mutable, all-nullable fields; next maps keys to further ScreenModel
 * instances, so screens can nest to any depth.
 */
package com.zallavia.network.v3.dt.screen

import com.zallavia.common.dto.roomprojectdata.component.IsiDto
import java.io.Serializable

data class ScreenModel(
    var id: String? = null,
    var name: String? = null,
    var template: String? = null,
    var options: Map<String, List<ScreenOption>>? = null,
    var progress: Int? = null,
    var analytics_id: String? = null,
    var category: String? = null,
    var configuration: ScreenModelConfiguration? = null,
    var next : Map<String, ScreenModel>? = null,
    var isi : IsiDto? = null, )
    : Serializable
