/*
 * Builds localized injection-site strings for taken items and for a group's most recent taken
 * dose. A non-null string needs the group's metadata to hold an injection_site_tracker map with a
 * sites list, and the item's own tracker metadata supplies the marked sites. Dates are formatted
 * through dateFactory, and templates resolve through the client's mustache manager.
 */
package com.zallavia.multiplatform.scheduler

import com.zallavia.multiplatform.localization.MustacheManager
import com.zallavia.multiplatform.models.MpGroupDto
import com.zallavia.multiplatform.models.MpItemDto
import com.zallavia.multiplatform.services.MesDbProvider
import com.zallavia.multiplatform.site.SiteAbstractFactory
import com.zallavia.multiplatform.site.model.SiteInfo

class MesItemStatusTextGenerator(
    private val clientInterop: ClientInterop,
    private val dateFactory: KotlinDateFactory,
    private val mesDbProvider: MesDbProvider
) {

    /**
     * Computed on first access, then cached for this generator's lifetime.
     */
    private val allSites: List<SiteInfo> by lazy {
        SiteAbstractFactory.getAll().map { it.getSiteList() }.flatten()
    }

    /**
     * Only taken items get text; any other status yields null.
     */
    fun getStatusText(item: MpItemDto, group: MpGroupDto): String? {
        return when (item.mpStatus()) {
            MesItemStatus.taken -> getInjectedTextOrNull(item, group)
            else -> null
        }
    }

    fun getReportStatusText(mesItem: MpItemDto, mesGroup: MpGroupDto): String? {
        return when (mesItem.mpStatus()) {
            MesItemStatus.taken -> getInjectedToTextOrNull(mesItem, mesGroup, false)
            else -> null
        }
    }

    fun getEditDoseText(mesItem: MpItemDto, mesGroup: MpGroupDto): String? {
        return when (mesItem.mpStatus()) {
            // Falls back to the choose-sites prompt when no sites were marked; both branches still
            // need group tracking.
            MesItemStatus.taken -> getInjectedToTextOrNull(mesItem, mesGroup, true) ?: getChooseSitesTextOrNull(mesGroup)
            else -> null
        }
    }

    /**
     * Only presence matters to callers: any list, even an empty one, enables tracking, while
     * missing metadata, wrong types or absent keys give null.
     */
    private fun getGroupSites(mesGroup: MpGroupDto): List<*>? {
        val metadata = mesGroup.mpMetadata()
        val trackerDict = metadata?.get("injection_site_tracker") as? Map<String, Any>
        return trackerDict?.get("sites") as? List<*>
    }

    private fun getMarkedSites(mesItem: MpItemDto): List<String>? {
        val trackerDict = mesItem.mpMetadata()?.get("injection_site_tracker") as? Map<String, Any>
        // Non-string entries are dropped and duplicates are kept so they can be counted.
        return (trackerDict?.get("sites") as? List<*>)?.filterIsInstance<String>()
    }

    private fun getInjectedTextOrNull(mesItem: MpItemDto, mesGroup: MpGroupDto): String? {
        getGroupSites(mesGroup) ?: return null

        // The value is read as epoch seconds; an item without an actual date gives null.
        val actualDate = mesItem.mpActualDate() ?: return null
        val kmDate = dateFactory.from(epochSeconds = actualDate)
        val dateTimeStr = "${kmDate.toFormattedString("A")}, ${kmDate.toFormattedString("B")}"
        // An empty list is treated like no list, so no site suffix is appended.
        val sites = getSiteNamesWithCount(mesItem)?.takeIf { it.isNotEmpty() }

        // With marked sites arm, arm, leg, the text is the prefix, the date, the 'to' word once,
        // then arm's name with ' x 2' and leg's name.
        return "${translate("{{localization.inj_site_injected_at_time}}")} $dateTimeStr${sites?.joinToString(", ", " ${translate("{{localization.inj_site_to}}")} ") ?: ""}"
    }

    private fun getInjectedToTextOrNull(mesItem: MpItemDto, mesGroup: MpGroupDto, isEditDose: Boolean): String? {
        getGroupSites(mesGroup) ?: return null
        val sites = getSiteNamesWithCount(mesItem)?.takeIf { it.isNotEmpty() }
        // On iOS the edit-dose text omits the leading phrase and lists only the site names.
        val prefix =
            if (isEditDose && clientInterop.platform == Platform.IOS) {
                ""
            } else {
                "${translate("{{localization.inj_site_injected_to}}")} "
            }
        return sites?.joinToString(", ", prefix)
    }

    fun shouldShowLastTakenText(mesItem: MesItem): Boolean {
        return when (mesItem.status) {
            MesItemStatus.taken -> false
            else -> true
        }
    }

    fun getLastTakenText(mesGroup: MpGroupDto): String? {
        getGroupSites(mesGroup) ?: return null
        // Tracking is confirmed before the database lookup; if the group has no taken item, the
        // result is null.
        val lastMesItem = mesDbProvider.getLastTakenItemByGroup(mesGroup)
        return lastMesItem?.let {
            getLastTakenTextWithLastItem(lastMesItem, mesGroup)
        }
    }

    fun getLastTakenTextWithLastItem(lastMesItem: MpItemDto, mesGroup: MpGroupDto): String? {
        getGroupSites(mesGroup) ?: return null
        val actualDate = lastMesItem.mpActualDate() ?: return null
        val kmDate = dateFactory.from(epochSeconds = actualDate)
        val dateTimeStr = "${kmDate.toFormattedString("A")}, ${kmDate.toFormattedString("B")}"
        val sites = getSiteNamesWithCount(lastMesItem)?.takeIf { it.isNotEmpty() }

        return "${translate("{{localization.inj_site_previous_injected}}")} $dateTimeStr${sites?.joinToString(", ", " ${translate("{{localization.inj_site_to}}")} ") ?: ""}"
    }

    private fun getChooseSitesTextOrNull(mesGroup: MpGroupDto): String? {
        return if (clientInterop.platform == Platform.IOS || getGroupSites(mesGroup) == null) {
            null
        } else {
            translate("{{localization.inj_site_choose_sites}}")
        }
    }

    /**
     * Order follows first appearance: sites b, a, b give b's name with ' x 2', then a's name.
     */
    private fun getSiteNamesWithCount(mesItem: MpItemDto): List<String>? {
        val sites = getMarkedSites(mesItem) ?: return null
        // Each distinct site once, with " x N" appended when it was marked more than once
        return sites.distinct().map { site ->
            val count = sites.count { it == site }.takeIf { it > 1 }
            "${getSiteName(site)}${count?.let { " x $it" } ?: ""}"
        }
    }

    private fun getSiteName(site: String): String {
        // The site key is spliced into the template key, and the result is lowercased even when
        // left untranslated.
        return translate("{{localization.inj_site_$site}}").lowercase()
    }

    private fun translate(text: String): String {
        // Without a mustache manager, or if compiling returns null, the template text comes back
        // unchanged.
        return clientInterop.mustacheManager?.compileText(text) ?: text
    }
}
