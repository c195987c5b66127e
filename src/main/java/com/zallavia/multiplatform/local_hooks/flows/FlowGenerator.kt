/*
 * Turns an in-app deep link into a JSON screen-flow definition, or into null. generate checks the
 * link against baseUrl, takes the action segment through parseAction, and picks a builder for it:
 * TrackFlow for tracking, SiteHookImpl via createSiteTracker for the injection site tracker
 * (optionally in view mode with query parameters), a localized link-code template, or a fixed
 * contact-support flow. The chosen flow then goes through mergePayload with the caller's payload,
 * which can add context and properties to it. Any exception on the way is logged through the
 * client's logger and becomes a null result, so callers only ever get a string or null.
 */
package com.zallavia.multiplatform.local_hooks.flows

import com.zallavia.multiplatform.local_hooks.hooks.SiteHookImpl
import com.zallavia.multiplatform.models.MpGroupAndItemPair
import com.zallavia.multiplatform.scheduler.ClientInterop
import com.zallavia.multiplatform.services.MesDbProvider
import com.zallavia.multiplatform.trackers.flows.TrackFlow

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

object FlowGenerator {
    /**
     * parseAction rejects every link that does not start with this prefix, and the action segment
     * is counted from its slashes.
     */
    const val baseUrl = "zallavia://zallavia.com/inapp/localTemplateFlow/"

    /**
     * Picks a whole flow JSON by the lowercased language, and the else branch is the template for
     * any language that is not matched. Every variant has the same four screens and differs only
     * in its texts. The {{lang}} and {{country}} placeholders in the footer's terms and privacy
     * links are replaced afterwards, so country "BR" with language "pt" gives links ending in
     * country=BR&lang=pt. The replacement uses the language as passed, not the lowercased one.
     */
    private fun getLinkCodeTemplate(country: String, language: String) =
        when (language.lowercase()) {
            "" -> "{\n  \"model_id\": 0,\n  \"start_screen\": \"verification_link_code\",\n  \"screen\": {\n    \"verification_link_code\": {\n      \"template\": \"link_code\",\n      \"analytics_id\": \"verificaion_local_flow_link_code\",\n      \"configuration\": {\n        \"theme\": \"default\",\n        \"navigation\": \"back\"\n      },\n      \"options\": {\n        \"link_code_action\": [\n          {\n            \"key\": \"add_verified_param\",\n            \"text\": \"Insira o código de verificação recebido.\",\n            \"properties\": {\n              \"error_key\": \"error_expire\",\n              \"error_text\": \"Código inválido\",\n              \"footer\": \"Ao prosseguir, você concorda com nosso(a) <a href=\\\"https://vendor.example/api/terms-conditions?country={{country}}&lang={{lang}}\\\"><b>Termos</b></a>  e que leu nosso(a) <a href=\\\"https://vendor.example/api/privacy-policy?country={{country}}&lang={{lang}}\\\"><b>Política de privacidade</b>.</a>\",\n              \"max_attempts\": 3,\n              \"params_property\": \"branch\",\n              \"tags\": [\"marketing_campaign\",\"landing_page_project_invite\",\"partner_program_invitation\",\"user_medfriend_invite\"]\n            }\n          }\n        ]\n      }\n    },\n    \"add_verified_param\": {\n      \"template\": \"condition\",\n      \"analytics_id\": \"add_verified_param\",\n      \"options\": {\n        \"action\": [\n          {\n            \"key\": \"send_param_action\",\n            \"result\": {\n              \"branch\": { \"loading_title\": \"Verificado!\" }\n            }\n          }\n        ]\n      }\n    },\n    \"send_param_action\": {\n      \"template\": \"send_link_params\",\n      \"analytics_id\": \"verificaion_local_flow_send_params\",\n      \"options\": {\n        \"action\": [\n          {\n            \"properties\": {\n              \"params_property\": \"branch\",\n              \"trigger\": \"startup\"\n            }\n          }\n        ]\n      }\n    },\n    \"error_expire\": {\n      \"template\": \"full_page_info\",\n      \"analytics_id\": \"verificaion_local_flow_error_expire_code\",\n      \"configuration\": {\n        \"image\": \"zallavia_code_unable_to_link\",\n        \"title\": \"Parece que seu código de confirmação venceu\",\n        \"theme\": \"default\",\n        \"navigation\": \"back\"\n      },\n      \"options\": {\n        \"body\": [\n          {\n            \"text\": \"A equipe de suporte do Zallavia ficará feliz em ajudar com qualquer dúvida relacionada ao aplicativo.\"\n          }\n        ],\n        \"button\": [\n          {\n            \"key\": \"mailto:support@vendor.example\",\n            \"text\": \"Contate o suporte\",\n            \"properties\": {\n              \"theme\": \"blue\",\n              \"icon\": \"none\"\n            }\n          },\n          {\n            \"key\": \"zallavia://zallavia.com/inapp/homeScreen\",\n            \"text\": \"Continuar para o Zallavia\",\n            \"properties\": {\n              \"theme\": \"link\"\n            }\n          }\n        ]\n      }\n    }\n  }\n}"
            "" -> "{\n  \"model_id\": 0,\n  \"start_screen\": \"verification_link_code\",\n  \"screen\": {\n    \"verification_link_code\": {\n      \"template\": \"link_code\",\n      \"analytics_id\": \"verificaion_local_flow_link_code\",\n      \"configuration\": {\n        \"theme\": \"default\",\n        \"navigation\": \"back\"\n      },\n      \"options\": {\n        \"link_code_action\": [\n          {\n            \"key\": \"add_verified_param\",\n            \"text\": \"Si vous avez un code de validation, veuillez le saisir maintenant.\",\n            \"properties\": {\n              \"error_key\": \"error_expire\",\n              \"error_text\": \"Código inválido\",\n              \"footer\": \"En poursuivant, vous acceptez notre <a href=\\\"https://vendor.example/api/terms-conditions?country={{country}}&lang={{lang}}\\\"><b>Conditions</b></a>  et confirmez avoir lu notre <a href=\\\"https://vendor.example/api/privacy-policy?country={{country}}&lang={{lang}}\\\"><b>Politique de confidentialité</b>.</a>\",\n              \"max_attempts\": 3,\n              \"params_property\": \"branch\",\n              \"tags\": [\"marketing_campaign\",\"landing_page_project_invite\",\"partner_program_invitation\",\"user_medfriend_invite\"]\n            }\n          }\n        ]\n      }\n    },\n    \"add_verified_param\": {\n      \"template\": \"condition\",\n      \"analytics_id\": \"add_verified_param\",\n      \"options\": {\n        \"action\": [\n          {\n            \"key\": \"send_param_action\",\n            \"result\": {\n              \"branch\": { \"loading_title\": \"Verified!\" }\n            }\n          }\n        ]\n      }\n    },\n    \"send_param_action\": {\n      \"template\": \"send_link_params\",\n      \"analytics_id\": \"verificaion_local_flow_send_params\",\n      \"options\": {\n        \"action\": [\n          {\n            \"properties\": {\n              \"params_property\": \"branch\",\n              \"trigger\": \"startup\"\n            }\n          }\n        ]\n      }\n    },\n    \"error_expire\": {\n      \"template\": \"full_page_info\",\n      \"analytics_id\": \"verificaion_local_flow_error_expire_code\",\n      \"configuration\": {\n        \"image\": \"zallavia_code_unable_to_link\",\n        \"title\": \"Parece que seu código de confirmação venceu\",\n        \"theme\": \"default\",\n        \"navigation\": \"back\"\n      },\n      \"options\": {\n        \"body\": [\n          {\n            \"text\": \"L’équipe d’assistance de Zallavia se fera un plaisir de répondre à toutes les questions relatives à l’application. Pour toute question relative aux médicaments, veuillez contacter votre professionnel de la santé.\"\n          }\n        ],\n        \"button\": [\n          {\n            \"key\": \"mailto:support@vendor.example\",\n            \"text\": \"Contacter le service d’assistance\",\n            \"properties\": {\n              \"theme\": \"blue\",\n              \"icon\": \"none\"\n            }\n          },\n          {\n            \"key\": \"zallavia://zallavia.com/inapp/homeScreen\",\n            \"text\": \"Poursuivre vers Zallavia\",\n            \"properties\": {\n              \"theme\": \"link\"\n            }\n          }\n        ]\n      }\n    }\n  }\n}"
            "" -> "{\n  \"model_id\": 0,\n  \"start_screen\": \"verification_link_code\",\n  \"screen\": {\n    \"verification_link_code\": {\n      \"template\": \"link_code\",\n      \"analytics_id\": \"verificaion_local_flow_link_code\",\n      \"configuration\": {\n        \"theme\": \"default\",\n        \"navigation\": \"back\"\n      },\n      \"options\": {\n        \"link_code_action\": [\n          {\n            \"key\": \"add_verified_param\",\n            \"text\": \"Ingrese el código de verificación que recibió por correo electrónico o mensaje de texto.\",\n            \"properties\": {\n              \"error_key\": \"error_expire\",\n              \"error_text\": \"El código que ingreso es incorrecto\",\n              \"footer\": \"Al continuar, usted acepta nuestros <a href=\\\"https://vendor.example/api/terms-conditions?country={{country}}&lang={{lang}}\\\"><b>términos</b></a>  y ha leído nuestra <a href=\\\"https://vendor.example/api/privacy-policy?country={{country}}&lang={{lang}}\\\"><b>política de privacidad</b>.</a>\",\n              \"max_attempts\": 3,\n              \"params_property\": \"branch\",\n              \"tags\": [\n                \"marketing_campaign\",\n                \"landing_page_project_invite\",\n                \"partner_program_invitation\",\n                \"user_medfriend_invite\"\n              ]\n            }\n          }\n        ]\n      }\n    },\n    \"add_verified_param\": {\n      \"template\": \"condition\",\n      \"analytics_id\": \"add_verified_param\",\n      \"options\": {\n        \"action\": [\n          {\n            \"key\": \"send_param_action\",\n            \"result\": {\n              \"branch\": {\n                \"loading_title\": \"¡Verificado!\"\n              }\n            }\n          }\n        ]\n      }\n    },\n    \"send_param_action\": {\n      \"template\": \"send_link_params\",\n      \"analytics_id\": \"verificaion_local_flow_send_params\",\n      \"options\": {\n        \"action\": [\n          {\n            \"properties\": {\n              \"params_property\": \"branch\",\n              \"trigger\": \"startup\"\n            }\n          }\n        ]\n      }\n    },\n    \"error_expire\": {\n      \"template\": \"full_page_info\",\n      \"analytics_id\": \"verificaion_local_flow_error_expire_code\",\n      \"configuration\": {\n        \"image\": \"zallavia_code_unable_to_link\",\n        \"title\": \"Su código ya no es válido o ha caducado\",\n        \"theme\": \"default\",\n        \"navigation\": \"back\"\n      },\n      \"options\": {\n        \"body\": [\n          {\n            \"text\": \"Por favor, contacte support@vendor.example para asistencia.\"\n          }\n        ],\n        \"button\": [\n          {\n            \"key\": \"mailto:support@vendor.example\",\n            \"text\": \"Contactar asistencia técnica\",\n            \"properties\": {\n              \"theme\": \"blue\",\n              \"icon\": \"none\"\n            }\n          },\n          {\n            \"key\": \"zallavia://zallavia.com/inapp/homeScreen\",\n            \"text\": \"Continuar a Zallavia\",\n            \"properties\": {\n              \"theme\": \"link\"\n            }\n          }\n        ]\n      }\n    }\n  }\n}"
            else -> "{\n  \"model_id\": 0,\n  \"start_screen\": \"verification_link_code\",\n  \"screen\": {\n    \"verification_link_code\": {\n      \"template\": \"link_code\",\n      \"analytics_id\": \"verificaion_local_flow_link_code\",\n      \"configuration\": {\n        \"theme\": \"default\",\n        \"navigation\": \"back\"\n      },\n      \"options\": {\n        \"link_code_action\": [\n          {\n            \"key\": \"add_verified_param\",\n            \"text\": \"Enter the verification code that appears in the email or SMS you received.\",\n            \"properties\": {\n              \"error_key\": \"error_expire\",\n              \"error_text\": \"The code you've entered is incorrect\",\n              \"footer\": \"By proceeding, you agree to our <a href=\\\"https://vendor.example/api/terms-conditions?country={{country}}&lang={{lang}}\\\"><b>Terms</b></a>  and that you have read our <a href=\\\"https://vendor.example/api/privacy-policy?country={{country}}&lang={{lang}}\\\"><b>Privacy Policy</b>.</a>\",\n              \"max_attempts\": 3,\n              \"params_property\": \"branch\",\n              \"tags\": [\"marketing_campaign\",\"landing_page_project_invite\",\"partner_program_invitation\",\"user_medfriend_invite\"]\n            }\n          }\n        ]\n      }\n    },\n    \"add_verified_param\": {\n      \"template\": \"condition\",\n      \"analytics_id\": \"add_verified_param\",\n      \"options\": {\n        \"action\": [\n          {\n            \"key\": \"send_param_action\",\n            \"result\": {\n              \"branch\": { \"loading_title\": \"Verified!\" }\n            }\n          }\n        ]\n      }\n    },\n    \"send_param_action\": {\n      \"template\": \"send_link_params\",\n      \"analytics_id\": \"verificaion_local_flow_send_params\",\n      \"options\": {\n        \"action\": [\n          {\n            \"properties\": {\n              \"params_property\": \"branch\",\n              \"trigger\": \"startup\"\n            }\n          }\n        ]\n      }\n    },\n    \"error_expire\": {\n      \"template\": \"full_page_info\",\n      \"analytics_id\": \"verificaion_local_flow_error_expire_code\",\n      \"configuration\": {\n        \"image\": \"zallavia_code_unable_to_link\",\n        \"title\": \"Your code is no longer valid or has expired\",\n        \"theme\": \"default\",\n        \"navigation\": \"back\"\n      },\n      \"options\": {\n        \"body\": [\n          {\n            \"text\": \"Please contact support@vendor.example for assistance.\"\n          }\n        ],\n        \"button\": [\n          {\n            \"key\": \"mailto:support@vendor.example\",\n            \"text\": \"Contact support\",\n            \"properties\": {\n              \"theme\": \"blue\",\n              \"icon\": \"none\"\n            }\n          },\n          {\n            \"key\": \"zallavia://zallavia.com/inapp/homeScreen\",\n            \"text\": \"Continue to Zallavia\",\n            \"properties\": {\n              \"theme\": \"link\"\n            }\n          }\n        ]\n      }\n    }\n  }\n}"
        }.replace("{{lang}}", language).replace("{{country}}", country)

    /**
     * Builds the injection site tracker flow from a JSON payload describing one item and its
     * group, and returns the hook's generated payload. Failures are thrown rather than returned,
     * and generate turns them into null.
     */
    private fun createSiteTracker(
        clientInterop: ClientInterop,
        payload: String,
        queryParams: Map<String, String?>? = null,
        isViewMode: Boolean = false,
    ): String? {
        // queryParams is null on the non-view-mode path, so this logs "null" there.
        clientInterop.mesLogger?.info("local flow link params: $queryParams")
        // The payload must decode as a JSON object. A JSON array or malformed text throws, and
        // generate catches that.
        val decodedPayload = Json { isLenient = true }.decodeFromString<Map<String, JsonElement>>(payload)
        val pair = parseMpItemAndGroupForSiteFlow(decodedPayload, clientInterop)
        // Only the view-mode call passes query parameters, so the other path always uses the
        // "default" theme.
        val theme = queryParams?.get("loading_themes") ?: "default"
        // The hook is given a one-element list holding the resolved item and group pair.
        val hook = SiteHookImpl(clientInterop, listOf(MpGroupAndItemPair(pair.itemDto, pair.groupDto)), theme, isViewMode)
        // When the hook reports that its strategy was not applied, no flow is built and the
        // exception carries the raw payload for the log.
        return if (hook.isHookStrategyApplied()) {
            hook.createFlow().payload
        } else {
            throw IllegalArgumentException("site flow loading is failed: $payload")
        }
    }

    // Copies the payload's "context" and "result" into the flow unless the flow already defines them
    private fun mergePayload(payload: String?, flow: String?): String? {
        // A null flow stays null whatever the payload holds, which covers unknown actions.
        return if (flow == null) {
            null
        } else if (payload == null) {
            // Without a payload the flow string is returned untouched, not re-serialized.
            flow
        } else {
            val jsonFormat = Json { isLenient = true }
            // The flow must itself be a JSON object. It is decoded into a mutable map so that keys
            // can be added before it is written back.
            val json = jsonFormat.decodeFromString<Map<String,JsonElement>>(flow).toMutableMap()
            val action = parsePayload(payload)
            val context = action?.get("context")
            // Both the flow's own value and the payload's value are kept only if present. For
            // example, a flow that already has "context" keeps it, and the payload's context is
            // dropped.
            if (context != null) {
                json["context"] = json["context"] ?: context
            }
            val result = action?.get("result")
            if (result != null) {
                // The payload's "result" is stored under the flow's "properties" key. A payload
                // {"result":{"a":1}} on a flow without properties yields "properties":{"a":1}.
                json["properties"] = json["properties"] ?: result
            }
            // The merged map is written back as one JSON object string, so the original formatting
            // and whitespace of the flow are lost.
            JsonObject(json).toString()
        }
    }

    /**
     * Null yields null. Anything else must be a JSON object, and lenient parsing is used, so text
     * that does not decode as an object throws.
     */
    private fun parsePayload(payload: String?): Map<String, JsonElement>? {
        return if (payload == null) {
            null
        } else {
            Json { isLenient = true }.decodeFromString<Map<String, JsonElement>>(payload)
        }
    }


    // The action is the path segment directly after the base url
    private fun parseAction(link: String): String {
        if (!link.startsWith(baseUrl)) {
            throw IllegalArgumentException("Wrong link: $link")
        } else {
            // The query is cut off first, then the link is split on slashes. The scheme, the empty
            // part between the two slashes, the host and the two fixed path segments take indexes
            // 0 to 4, so base url plus "track?x=1" gives "track". A link that ends right after the
            // base url throws here.
            val action =
                link.substringBefore('?').split("/").getOrNull(5) ?: throw IllegalArgumentException(
                    "Wrong link: $link"
                )
            val index = action.indexOf("?")
            return if (index >= 0) {
                action.substring(0, index)
            } else {
                action
            }
        }
    }


    /**
     * Entry point: returns the flow JSON for the link's action, or null for an unknown action, a
     * missing payload where one is required, or any failure. Country and language are used only
     * for the link-code template.
     */
    fun generate(
        clientInterop: ClientInterop,
        link: String,
        country: String,
        language: String,
        payload: String?
    ): String? {
        return try {
            clientInterop.mesLogger?.info("local flow link: $link")
            val action = parseAction(link)
            // Lazy, so the query string is parsed only when the view-mode site tracker branch
            // needs it.
            val paramMap by lazy {
                // Splits on '&' and then on '='. For example "loading_themes=dark&x" gives
                // loading_themes→dark and x→null. Only the text up to a second '=' is kept as the
                // value.
                link.substringAfter('?', "").split('&').associate { it.split('=').let { it.first() to it.getOrNull(1) } }
            }
            // The site tracker branches assert that the payload is non-null. A null payload throws
            // there and ends up as a null result via the catch below.
            val flow: String? = when (action) {
                "track" -> {
                    // A missing payload returns null from generate itself, skipping mergePayload.
                    val payloadMap = parsePayload(payload) ?: return null
                    // The hard casts require "result" to be an object with "uuid" and "user_id"
                    // primitives. If any is missing or has another shape, an exception is thrown,
                    // and it is logged and turned into null.
                    val result = payloadMap["result"] as JsonObject
                    val medUuid = (result["uuid"] as JsonPrimitive).content
                    // user_id must be a whole number in Long range. A value like "abc" throws
                    // NumberFormatException.
                    val userId = (result["user_id"] as JsonPrimitive).content.toLong()
                    // actual_datetime is optional. An absent or non-numeric value becomes null
                    // instead of failing.
                    val groupOrigTime = (result["actual_datetime"] as? JsonPrimitive)?.longOrNull
                    // permission is passed on only when it is a JSON object, which is a Map of
                    // JsonElement. Any other shape becomes null.
                    val permission = result["permission"] as? Map<String, JsonElement>
                    // The tracking flow is built from the uuid, the optional original time, the
                    // user id and the optional permission map. Its output then goes through the
                    // same payload merge as the other actions.
                    TrackFlow(
                        clientInterop,
                        medUuid,
                        groupOrigTime,
                        userId,
                        permission
                    ).createTrackFlow()
                }

                "injection_site_tracker" -> createSiteTracker(clientInterop, payload!!)
                "injection_site_tracker_view_mode" -> createSiteTracker(clientInterop, payload!!, paramMap, true)
                "link_code" -> getLinkCodeTemplate(country, language)
                "contact_support" -> generateContactSupportFlow()
                else -> null
            }
            // Every action's flow, including the fixed templates, gets the payload's context and
            // result merged in before it is returned.
            mergePayload(payload, flow)
        } catch (ex: Exception) {
            // The full stack trace is logged only when the client has a logger, and the failure is
            // never rethrown.
            clientInterop.mesLogger?.error(ex.stackTraceToString())
            return null
        }
    }
    // Loads the item and group from the database when the payload references them, otherwise builds them from the payload
    private fun parseMpItemAndGroupForSiteFlow(payload: Map<String, JsonElement>, clientInterop: ClientInterop): MpGroupAndItemPair {
        // All three keys are read as primitive contents. A key whose value is an object or array
        // makes jsonPrimitive throw.
        val groupUuid = payload["group_uuid"]?.jsonPrimitive?.content
        val origTime = payload["item_orig_time"]?.jsonPrimitive?.content?.toLongOrNull()
        val creationDate = payload["creation_date"]?.jsonPrimitive?.content?.toLongOrNull()
        val pair: MpGroupAndItemPair
        // The database path needs all three values, and the two times must parse as Long. For
        // example creation_date "x" becomes null, and the pair is then built from the payload's
        // DTO JSON instead.
        if (groupUuid != null && origTime != null && creationDate != null) {
            // A client without a database provider, or a group uuid with no stored group, throws
            // here rather than falling back to the DTO path.
            val group = clientInterop.dbProvider?.getGroup(groupUuid) ?: throw IllegalArgumentException("missing group, uuid: $groupUuid")
            // The item is looked up by group uuid, original time and creation date, with schedule
            // type BOTH.
            val item = clientInterop.dbProvider?.getItem(groupUuid, origTime, creationDate, MesDbProvider.ItemScheduleType.BOTH) ?: throw IllegalArgumentException("missing item, uuid: $groupUuid, origTime: $origTime")
            pair = MpGroupAndItemPair(item, group)
        } else {
            // When the item's entry is absent, "{}" is passed to the factory instead. A client
            // without a DTO factory, or a null result from it, throws.
            val item = clientInterop.dtoFactory?.createItemDto(payload[""]?.toString() ?: "{}") ?: throw IllegalArgumentException("missing group, payload: $payload")
            val group = clientInterop.dtoFactory?.createGroupDto(payload["groupDto"].toString()) ?: throw IllegalArgumentException("missing item, payload: $payload")
            pair = MpGroupAndItemPair(item, group)
        }
        return pair
    }

    /**
     * Returns one fixed bottom-sheet flow. Its {{localization...}} placeholders are left as they
     * are here, unlike the link-code template, whose placeholders are replaced.
     */
    private fun generateContactSupportFlow(): String {
        return "{\n  \"model_id\": 0,\n  \"start_screen\": \"contact_support\",\n  \"screen\": {\n    \"contact_support\": {\n      \"options\": {\n        \"button_h\": [\n          {\n            \"key\": \"zallavia://zallavia.com/inapp/contact_support\",\n            \"text\": \"{{localization.contact_support_got_it}}\",\n            \"properties\": {\n              \"icon\": \"none\"\n            }\n          }\n        ],\n        \"content\": [\n          {\n            \"text\": \"{{localization.contact_support_title}}\",\n            \"properties\": {\n              \"body\": \"{{localization.contact_support_body}}\",\n              \"icon\": \"error_icon_with_padding\"\n            }\n          }\n        ]\n      },\n      \"template\": \"bottom_sheet\",\n      \"analytics_id\": \"contact_support_bottom_sheet\",\n      \"configuration\": {\n        \"navigation_key\": \"exit\"\n      }\n    }\n  }\n}"
    }
}
