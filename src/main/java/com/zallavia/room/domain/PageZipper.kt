/*
 * Builds one page by laying a dynamic page over a static one using reflection. zipPages clones the
 * static page and copies every non-null instance field of the dynamic page onto the clone. Tabs
 * are skipped there and merged one key at a time by zipTabs and copyTabFields instead. Any failure
 * comes out as LocalStorageException.
 */
package com.zallavia.room.domain

import com.zallavia.common.dto.roomprojectdata.page.BasePageDto
import com.zallavia.common.dto.roomprojectdata.page.DrawerMainPageDto
import com.zallavia.common.dto.roomprojectdata.page.TabPageDto
import com.zallavia.room.exception.LocalStorageException
import java.lang.reflect.Field
import java.lang.reflect.Modifier

internal class PageZipper {
    companion object {
        private val TAG = PageZipper::class.simpleName

        /**
         * Merges the non-null field values of the [dynamic] page into a copy of the [static] page.
         */
        fun zipPages(static: BasePageDto, dynamic: BasePageDto): BasePageDto {
            try {
                // NoPage works as a sentinel: if either side is NoPage, a clone of the other is
                // returned unmerged, and if both are, the result is a NoPage clone.
                if (dynamic is DatabaseStorage.NoPage) {
                    return static.clone() as BasePageDto
                }
                if (static is DatabaseStorage.NoPage) {
                    return dynamic.clone() as BasePageDto
                }
                val zipResult = static.clone() as BasePageDto
                // When the page types differ, the dynamic data is dropped and the plain static
                // clone is returned.
                if (static.pageType == dynamic.pageType) {
                    copyFields(dynamic, zipResult)
                    if (dynamic is DrawerMainPageDto) {
                        zipTabs(dynamic, zipResult as DrawerMainPageDto)
                    }
                }
                return zipResult
            } catch (e: Exception) {
                // Cast and clone failures are wrapped as well as reflection errors, so callers
                // only ever see LocalStorageException.
                throw LocalStorageException(e)
            }
        }

        private fun copyFields(dynamic: Any, zipResult: Any) {
            // Fields are collected from the dynamic object's runtime class up through every
            // superclass, so inherited base-page fields are merged too.
            val allFields = getAllFields(ArrayList(), dynamic.javaClass)
                .asSequence()
                .filter { field: Field -> field.modifiers and Modifier.STATIC == 0 }
                .filterNot { field ->
                    field.name == "tabs" //use zipTabs() instead
                }
            for (field in allFields) {
                try {
                    field.isAccessible = true
                    val dynamicValue = field[dynamic]
                    if (dynamicValue != null) { //if page stored in the DB as '{}' we ignore all data from it
                        field[zipResult] = dynamicValue
                    }
                } catch (e: ReflectiveOperationException) {
                    throw LocalStorageException("Can't copy field: ${field.name} of class: ${dynamic::class.simpleName}", e)
                }
            }
        }

        private fun zipTabs(dynamic: DrawerMainPageDto, zipResult: DrawerMainPageDto) {
            // The tab map is swapped for a new LinkedHashMap before any writes, so the set calls
            // below fill a fresh map rather than the one the clone came with.
            zipResult.tabs = zipResult.tabs?.let { LinkedHashMap(it) }
            if (zipResult.tabs == null) {
                zipResult.tabs = dynamic.tabs
            } else {
                // A dynamic tab whose key exists in the static map is merged field by field; one
                // with a new key is inserted as is; static-only tabs stay untouched.
                dynamic.tabs?.entries?.forEach { (key, value) ->
                    val tab = zipResult.tabs?.get(key)
                    zipResult.tabs?.set(key, copyTabFields(value, tab))
                }
            }
        }

        private fun copyTabFields(dynamicTab: TabPageDto, staticTab: TabPageDto?): TabPageDto {
            // With no static tab under the key, the dynamic tab object itself is returned, not a
            // copy.
            return staticTab?.let { (staticTab.clone() as TabPageDto).apply { copyFields(dynamicTab, this) } } ?: dynamicTab
        }

        /**
         * Recursion stops at the class with no superclass, so Object's declared fields are
         * included; subclass fields come first in the list.
         */
        private fun getAllFields(fieldsList: MutableList<Field>, type: Class<*>): List<Field> {
            fieldsList.addAll(type.declaredFields)
            if (type.superclass != null) {
                getAllFields(fieldsList, type.superclass as Class<*>)
            }
            return fieldsList
        }
    }
}
