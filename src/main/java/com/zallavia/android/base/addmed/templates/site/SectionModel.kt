/*
 * Immutable description of one body section and its tab: the section info, its sites, tab and side
 * texts, colors, display flags, and result and context maps.
 */
package com.zallavia.android.base.addmed.templates.site

import com.zallavia.multiplatform.site.model.BodySectionInfo
import java.io.Serializable

/**
 * Java serialization of an instance works only if every nested value, including BodySectionInfo
 * and the Any values in both maps, is itself serializable.
 */
class SectionModel(val sectionInfo: BodySectionInfo, val siteModels: List<SiteModel>, val bodyPartName: String?,
                   val tabText : String, val sideTextLeft : String?, val sideTextRight : String?,
                   val sideTextPosition: Float, val isZoomable: Boolean, val isTabSelected : Boolean, val isTabDefault : Boolean,
                   val isShowSites : Boolean, val selectedIcon : String, val badgeColor : Int, val selectedColor : Int, val isReadOnly: Boolean,
                   val result: Map<String, Any>?, val context: Map<String, Any>?) : Serializable
