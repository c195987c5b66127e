/*
 * Removes controllers whose key appears in a given key list from a page DTO, changing the page's
 * own section objects and returning the same instance. Which sections are visited depends on the
 * page subtype matched by the when. The drawer main page also trims its popup links. The inner
 * standard page also covers its top content, steps, bottom content and call-to-action sections.
 */
package com.zallavia.room.domain

import com.zallavia.common.dto.roomprojectdata.page.BasePageDto
import com.zallavia.common.dto.roomprojectdata.page.DrawerMainPageDto
import com.zallavia.common.dto.roomprojectdata.page.InnerStandardPageDto

class ControllerKeysHelper {

    companion object {
        // Strips controllers (and popup links) whose keys are listed from every section of the page, in place.
        fun removeControllers(
            page: BasePageDto,
            controllerKeysList: List<String>,
        ): BasePageDto {
            // Page types other than these two fall through with nothing removed, and a null
            // section or null controller list is skipped by the safe calls.
            when (page) {
                is DrawerMainPageDto -> {
                    page.cards?.apply {
                        // Matching is exact key equality, so an empty key list leaves every
                        // section untouched.
                        controllers?.removeAll { controllerKeysList.contains(it.key) }
                    }
                    page.actions?.apply {
                        controllers?.removeAll { controllerKeysList.contains(it.key) }
                    }
                    page.content?.apply {
                        controllers?.removeAll { controllerKeysList.contains(it.key) }
                    }
                    page.more?.apply {
                        controllers?.removeAll { controllerKeysList.contains(it.key) }
                    }
                    page.popups?.apply {
                        // Popup links are plain strings, so they are matched against the keys
                        // directly and every matching occurrence is removed.
                        links?.removeAll(controllerKeysList)
                    }
                }
                is InnerStandardPageDto -> {
                    page.topContent?.apply {
                        controllers?.removeAll { controllerKeysList.contains(it.key) }
                    }
                    page.cards?.apply {
                        controllers?.removeAll { controllerKeysList.contains(it.key) }
                    }
                    page.steps?.apply {
                        controllers?.removeAll { controllerKeysList.contains(it.key) }
                    }
                    page.content?.apply {
                        controllers?.removeAll { controllerKeysList.contains(it.key) }
                    }
                    page.more?.apply {
                        controllers?.removeAll { controllerKeysList.contains(it.key) }
                    }
                    page.bottomContent?.apply {
                        controllers?.removeAll { controllerKeysList.contains(it.key) }
                    }
                    page.cta?.apply {
                        controllers?.removeAll { controllerKeysList.contains(it.key) }
                    }
                }
            }
            // The input object itself is returned, so callers that already hold the page see the
            // removals.
            return page
        }
    }

}
