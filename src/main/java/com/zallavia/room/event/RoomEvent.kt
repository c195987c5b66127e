/*
 * Defines the closed set of events a room screen can emit, each carrying the card, button, timing
 * or error data its consumer needs. Subtypes that also implement PageScopeEvent are tagged for
 * page scope. The other subtypes set scope parameters, report connectivity or mark navigation.
 * Every subtype overrides toString to give an uppercase event label, and some add their fields
 * after a "params:" line. Events built from an ActionButtonDto go through companion factories that
 * copy the button's key, category, title, action and data.
 */
package com.zallavia.room.event

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto

/**
 * Being sealed, all direct subtypes live here, so a when over RoomEvent can be exhaustive without
 * an else branch.
 */
sealed class RoomEvent {

    /**
     * A plain class rather than an object, so each instance is distinct and equality is by
     * identity; its label ends with an empty params section.
     */
    class RoomShown : RoomEvent() {
        override fun toString(): String {
            return "   \nROOM_SHOWN \nparams:\n "
        }
    }

    /**
     * Not a data class, so its three fields take no part in equals; toString gives only the label,
     * without the leading whitespace lines most other labels have.
     */
    class RoomCardShown(val key: String?, val category: String?, val contentTitle: String?) :
        RoomEvent() {
        override fun toString(): String {
            return  "ROOM_CARD_SHOWN"
        }
    }

    /**
     * Singleton with no data; every use shares the one instance.
     */
    object Leave : RoomEvent() {
        override fun toString(): String {
            return "   \nROOM_LEAVE"
        }
    }

    object Back : RoomEvent() {
        override fun toString(): String {
            return "   \nROOM_BACK"
        }
    }

    /**
     * Every field defaults to null, so NoInternetShown() equals the result of onWebPage(). As a
     * data class, equality compares the payload map by content.
     */
    data class NoInternetShown(val key:String? = null, val category:String? = null, val contentTitle:String? = null, val eventAction:String? = null, val payload: Map<String, Any>? = null) : RoomEvent() {
        override fun toString(): String {
            return "   \nROOM_NO_INTERNET_SHOWN"
        }

        companion object {
            /**
             * The let receiver is the companion itself; the block only returns the new event.
             * Button title becomes contentTitle, action becomes eventAction and data becomes
             * payload.
             */
            fun onBottomSheet(btnData: ActionButtonDto) = let {
                NoInternetShown(key = btnData.key, category = btnData.category, contentTitle = btnData.title,
                    eventAction = btnData.action, payload = btnData.data)
            }

            /**
             * Gives the all-null form, equal to one built with the default constructor.
             */
            fun onWebPage() = NoInternetShown(key = null, category = null, contentTitle = null,
                eventAction = null, payload = null)
        }
    }

    /**
     * The HTTP error code is held as a String, and toString shows none of the fields.
     */
    data class NetworkError(
        val key: String? = null,
        val category: String? = null,
        val contentTitle: String? = null,
        val eventAction: String? = null,
        val httpErrorCode:String? = null) : RoomEvent() {
        override fun toString(): String {
            return "   \nROOM_INTERNET_ERROR"
        }
    }

    /**
     * Unlike most events here, key is non-nullable, so callers must supply a card key.
     */
    data class RoomExpand(val key: String) : RoomEvent(), PageScopeEvent {
        override fun toString(): String {
            return "   \nROOM_EXPAND"
        }
    }

    data class RoomCollapse(val key: String) : RoomEvent(), PageScopeEvent {
        override fun toString(): String {
            return "   \nROOM_COLLAPSE"
        }
    }

    /**
     * Dialog titles are required while the triggering button's key and category may be null.
     */
    data class RoomDialog(
        val triggerButtonKey: String?,
        val triggerButtonCategory: String?,
        val dialogContentTitle: String,
        val dialogActionButtonTitle: String
    ) : RoomEvent(), PageScopeEvent {
        override fun toString(): String {
            return "   \nROOM_DIALOG"
        }
    }

    /**
     * A null timestamp is allowed.
     */
    data class SetRoomLastUpdatedScopeParam(val roomLastUpdatedTimestamp: Long?) : RoomEvent() {
        override fun toString(): String {
            return "   \nROOM_SET_LAST_UPDATED_SCOPE_PARAM"
        }
    }

    /**
     * The private constructor makes createEvent the only way to build a Click. As a plain class,
     * two clicks from the same button are never equal.
     */
    class Click private constructor(val key:String?, val category:String?, val contentTitle:String?, val eventAction:String? = null, val uuid: String?, val payload: Map<String, Any>?) : RoomEvent(), PageScopeEvent {

        override fun toString(): String {
            val s0 = "key = $key, "
            val s1 = "category = $category, "
            val s2 = "contentTitle = $contentTitle, "
            val s3 = "eventAction = $eventAction, "
            // A new Jackson mapper is created on every call; a null payload is written as the text
            // null.
            val s4 = "payload = ${jacksonObjectMapper().writeValueAsString(payload)} "

            val params = "$s0$s1$s2$s3$s4"

            return "  \nROOM_CLICKED \nparams:\n $params"
        }

        companion object {
            /**
             * Unlike the other fields, the button's uuid is kept here but left out of toString.
             */
            fun createEvent(dto: ActionButtonDto) = let {
                Click(key = dto.key, category = dto.category, contentTitle = dto.title,
                    eventAction = dto.action, payload = dto.data, uuid = dto.uuid)
            }
        }
    }

    /**
     * toString prints its three fields after the params header.
     */
    data class Share(val cardKey: String?, val category: String?, val contentTitle: String?) :
        RoomEvent(), PageScopeEvent {
        override fun toString(): String {
            return "   \nROOM_SHARE \nparams:\n " +
                    "cardKey = $cardKey, " +
                    "category = $category, " +
                    "contentTitle = $contentTitle "
        }
    }

    /**
     * The label repeats the word VideoPlay after the params header.
     */
    data class VideoPlay(val cardKey: String?, val category: String?, val contentTitle: String?) :
        RoomEvent(), PageScopeEvent {
        override fun toString(): String {
            return "  \nROOM_VIDEO_PLAY \nparams:\n VideoPlay " +
                    "cardKey = $cardKey, " +
                    "category = $category, " +
                    "contentTitle = $contentTitle "
        }
    }

    data class Like(val cardKey: String?, val category: String?, val contentTitle: String?) :
        RoomEvent(), PageScopeEvent {
        override fun toString(): String {
            return "   \nROOM_LIKE \nparams:\n " +
                    "cardKey = $cardKey, " +
                    "category = $category, " +
                    "contentTitle = $contentTitle "
        }
    }

    /**
     * Fields are printed as name then value, with no equals sign.
     */
    data class Unlike(val cardKey: String?, val category: String?, val contentTitle: String?) :
        RoomEvent(), PageScopeEvent {
        override fun toString(): String {
            return "   \nROOM_UNLIKE \nparams:\n " +
                    "cardKey $cardKey, " +
                    "category $category, " +
                    "contentTitle $contentTitle "
        }
    }

    /**
     * The enter timestamp and page key are required; the "True" timestamp and the card fields may
     * be null.
     */
    data class SetRoomPageScopeParams(
        val roomPageEnterTimestamp: Long,
        val roomPageEnterTimestampTrue: Long?,
        val roomPageKey: String,
        val key: String?,
        val category: String?,
        val contentTitle: String?
    ) : RoomEvent() {
        override fun toString(): String {
            return "   \nROOM_SET_PAGE_SCOPE_PARAMS \nparams:\n " +
                    "roomPageEnterTimestamp $roomPageEnterTimestamp, " +
                    "roomPageEnterTimestampTrue $roomPageEnterTimestampTrue, " +
                    "roomPageKey $roomPageKey, " +
                    "contentTitle $contentTitle " +
                    "key $key " +
                    "category $category " +
                    "contentTitle $contentTitle "
        }
    }

    /**
     * Only roomType and roomEnterTimeStamp are required here.
     */
    data class SetRoomScopeParams(
        val roomEnterTimeStamp: Long,
        val roomLastUpdatedOn: Long?,
        val roomEnterTimeStampTrue: Long?,
        val roomType: String
    ) : RoomEvent() {

        override fun toString(): String {
            // trimIndent removes the blank first and last lines and the shared indentation. This
            // leaves a whitespace-only line, then the label, a params line and one line with all
            // four values.
            return "\n                                   \n                SET_ROOM_SCOPE_PARAMS\n                params:\n                roomEnterTimeStamp = $roomEnterTimeStamp, roomEnterTimeStampTrue = $roomEnterTimeStampTrue, roomLastUpdatedOn = $roomLastUpdatedOn, roomType = $roomType\n            ".trimIndent()
        }
    }

    /**
     * Page-scoped singleton for a failed retry after the no-internet state;
     * RoomNoInternetRetrySuccess below marks the successful case.
     */
    object RoomNoInternetRetryFail : RoomEvent(), PageScopeEvent {
        override fun toString(): String {
            return "   \nROOM_NO_INTERNET_RETRY_FAIL"
        }
    }

    object RoomNoInternetRetrySuccess : RoomEvent(), PageScopeEvent {
        override fun toString(): String {
            return "   \nROOM_NO_INTERNET_RETRY_SUCCESS"
        }
    }
}
