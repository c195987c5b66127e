/*
 * Turns the action string of a button, or a bare deep link, into a RoomAction. getAction tries a
 * fixed order of prefix checks, and the first match wins. Router links are broken up by URI path
 * segment, while tracker links keep the whole URL as their page key. roomType decides which of the
 * two applies. Every exception inside getAction, including an unmatched action, is caught and
 * returned as Unknown.
 */
package com.zallavia.room.domain

import android.net.Uri
import android.util.Base64
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.zallavia.common.Mlog
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.exceptions.RoomException
import com.zallavia.room.di.room.RoomType
import com.zallavia.room.exception.ActionValidationException
import java.nio.charset.StandardCharsets

interface RoomActionResolver {
    /**
     * Intended for parsing and construction of the [RoomAction] object
     */
    fun getAction(btnData: ActionButtonDto): RoomAction
    /**
     * Chooses tracker or router parsing only by whether the link contains TRACKER_SEGMENT,
     * ignoring roomType, and never attaches a payload.
     */
    fun getRouterAction(deepLink: String): RouterAction

    class Impl constructor(private val roomType: RoomType) : RoomActionResolver {
        override fun getAction(btnData: ActionButtonDto): RoomAction {
            val action = btnData.action
            try {
                return when {
                    action == null -> {
                        Mlog.w(TAG, "Action is empty")
                        EmptyAction
                    }
                    // In TRACKER rooms, router-prefixed actions skip this branch and end up as
                    // tracker or generic deep links further down.
                    roomType == RoomType.PROJECT && action.startsWith(ROUTER_ACTION_PREFIX, true) -> {
                        val routerAction = createRouterAction(action, btnData.actionPayload)
                        if (routerAction.pageKey == GO_BACK) {
                            GoBack
                        } else {
                            routerAction
                        }
                    }
                    // A contact link without a non-empty vcard or vcard_link falls through and,
                    // since it starts with DEEP_LINK_PREFIX, becomes a generic DeepLink; invalid
                    // Base64 throws and yields Unknown.
                    action.startsWith(CONTACT_PREFIX, true) && buildContactLink(action) != null -> {
                        buildContactLink(action)!!
                    }
                    // Uses contains, not startsWith, so the terminate link also matches when it is
                    // embedded inside a longer string.
                    action.contains(TERMINATE_LINK, true) -> {
                        TerminateAction
                    }
                    roomType == RoomType.TRACKER && action.startsWith(DEEP_LINK_PREFIX, true)
                            && action.contains(TRACKER_SEGMENT, true) -> {
                        createTrackerRouterAction(action, btnData.actionPayload)
                    }
                    action.startsWith(DEEP_LINK_PREFIX, true) -> {
                        // The modal flag is read from the "modal" query parameter by isModalRoute.
                        DeepLink(action, btnData, isModalRoute(action))
                    }
                    // The "http" prefix covers https links too.
                    action.startsWith(WEB_LINK_PREFIX, true) -> {
                        WebLink(action)
                    }
                    action.equals(PHONE_PREFIX, true) -> {
                        OpenDialer
                    }
                    action.startsWith(PHONE_PREFIX, true) -> {
                        val phoneUtil = PhoneNumberUtil.getInstance()
                        // Numbers without a country code are read as US numbers; unparsable input
                        // throws and becomes Unknown.
                        val number = phoneUtil.parse(action, "US")
                        //format to E164, ex: +18001234567
                        val e164 = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164)
                        //ex: +18001234567 -> "+ 1 (800) 123-4567"
                        val format = e164.replaceFirst(Regex("(\\w{1})(\\d{3})(\\d{3})(\\d+)"), " $1 ($2) $3-$4")
                        PhoneCall(format)
                    }
                    action.startsWith(MAILTO_PREFIX, true) -> {
                        MailtoAction(action)
                    }
                    else -> {
                        // Reaching here still returns a value, because the catch below turns this
                        // into Unknown.
                        throw ActionValidationException("$action was not Handled")
                    }
                }
            } catch (e: Exception) {
                return Unknown(if (e is ActionValidationException) e else ActionValidationException(e))
            }
        }

        /**
         * For example, .../inapp/room/home/tabs/t1/c1?backstack=x gives page home, tab t1, card
         * c1, backStack x; .../inapp/room/home/c1 gives card c1 and no tab.
         */
        private fun createRouterAction(action: String, actionPayload: Map<String, Any?>?): RouterAction {
            val uri = Uri.parse(action)
            val pathSegments = uri.pathSegments
            // Without a third path segment there is no page key, so this throws.
            val pageKey = pathSegments.getOrNull(2) ?: throw RoomException("$uri parse error")
            val subKey = pathSegments.getOrNull(3)
            val tabKey = if (subKey == "tabs") pathSegments.getOrNull(4) else null
            val cardKey = if (subKey == "tabs") pathSegments.getOrNull(5) else pathSegments.getOrNull(3)
            val backstack = uri.getQueryParameter(BACK_STACK)
            return RouterAction(
                pageKey = pageKey,
                tabKey = tabKey,
                cardKey = cardKey,
                backStack = backstack,
                payload = actionPayload as Map<String, Any>?
            )
        }

        private fun createTrackerRouterAction(
            action: String,
            actionPayload: Map<String, Any?>?
        ): RouterAction {
            val uri = Uri.parse(action)
            val backstack = uri.getQueryParameter(BACK_STACK)
            // Tracker routes keep the full URL before any query as pageKey, with no tab or card
            // key.
            return RouterAction(action.substringBefore('?'), null, null, backstack, actionPayload as Map<String, Any>?)
        }

        override fun getRouterAction(deepLink: String): RouterAction {
            return if (deepLink.contains(TRACKER_SEGMENT, true)) {
                createTrackerRouterAction(deepLink, null)
            } else {
                createRouterAction(deepLink, null)
            }
        }

        private fun buildContactLink(action: String): RoomAction? {
            val uri = Uri.parse(action)
            val vc = uri.getQueryParameter("vcard")?.fromBase64()
            val vcLink = uri.getQueryParameter("vcard_link")?.fromBase64()
            // Returns null when both parameters are missing or decode to empty strings, letting
            // getAction fall through.
            return if (vc.isNullOrEmpty() && vcLink.isNullOrEmpty()) {
                null
            } else {
                ContactVCard(vc, vcLink)
            }
        }

        private fun isModalRoute(link: String): Boolean = try {
            // Only the value "true" in any letter case gives true; a missing parameter gives
            // false.
            Uri.parse(link).getQueryParameter("modal").toBoolean()
        } catch (ignored: Exception) {
            false
        }

        private fun String.fromBase64(): String {
            // Decodes with Base64.DEFAULT and reads the bytes as UTF-8; malformed input throws
            // IllegalArgumentException.
            return Base64.decode(this, Base64.DEFAULT).toString(StandardCharsets.UTF_8)
        }

        companion object {
            private val TAG = RoomActionResolver::class.simpleName
            //actions prefixes
            const val DEEP_LINK_PREFIX = "zallavia://zallavia.com/"
            /**
             * Because there is no trailing slash, any path that starts with "inapp/room" matches
             * as a router action.
             */
            const val ROUTER_ACTION_PREFIX = DEEP_LINK_PREFIX + "inapp/room"
            const val TERMINATE_LINK = DEEP_LINK_PREFIX + "inapp/terminateProject"
            const val WEB_LINK_PREFIX = "http"
            const val PHONE_PREFIX = "tel://"
            const val MAILTO_PREFIX = "mailto:"
            const val CONTACT_PREFIX = DEEP_LINK_PREFIX + "inapp/addContact"

            //values
            const val GO_BACK = "back"
            /**
             * Query parameter name read into RouterAction.backStack by both router parsers.
             */
            const val BACK_STACK = "backstack"
            /**
             * Marks tracker links; slashes on both sides keep it from matching inside a longer
             * segment name.
             */
            const val TRACKER_SEGMENT = "/tracker/"
        }
    }
}
