/*
 * Builds a VerificationScreenModel from a TemplateFlowData by reading two entries from the screen
 * model's options, "partner_connect_action" and "request_code_action", and pulling typed settings
 * from their property maps. Some properties hold the name of a result property rather than a
 * value, and MesTemplateFlowHelper.getPropertyValue resolves that name against the flow's
 * accumulated result. Missing or wrongly typed values fall back to null or fixed defaults, except
 * project_code, which must be present as a String.
 */
package com.zallavia.android.base.addmed.templates.verification

import com.zallavia.android.base.addmed.TemplateFlowData
import com.zallavia.android.base.addmed.views.header.TemplateHeaderModel
import com.zallavia.android.base.managerobjects.ClientInteropInstance
import com.zallavia.multiplatform.helper.MesTemplateFlowHelper

class TemplateFlowToVerificationScreenModelConverter() {

	fun convert(
		templateFlowData: TemplateFlowData
	): VerificationScreenModel {

		val partnerConnectActionList = templateFlowData.screenModel.options?.get("partner_connect_action")
		// Only the first action in each list is used; an absent or empty list yields null, and
		// every later lookup on it then yields null or its default.
		val partnerConnectAction = partnerConnectActionList?.getOrNull(0)
		val partnerConnectActionProperties = partnerConnectAction?.properties

		val requestCodeActionList = templateFlowData.screenModel.options?.get("request_code_action")
		val requestCodeAction = requestCodeActionList?.getOrNull(0)
		val requestCodeActionProperties = requestCodeAction?.properties

		val navigation = templateFlowData.screenModel.configuration?.navigation
		val analytics_id = templateFlowData.screenModel.analytics_id
		val template = templateFlowData.screenModel.template

		val helper = MesTemplateFlowHelper(ClientInteropInstance)

		val enroll_type = partnerConnectActionProperties?.get("enroll_type")
		// The property value here is a key into templateFlowData.result, not the user data itself;
		// the helper looks that key up.
		val user_data = partnerConnectActionProperties?.get("user_property")?.let {
			helper.getPropertyValue(
				templateFlowData.result,
				it.toString())
		}
		val enrollment_payload = partnerConnectActionProperties?.get("enrollment_payload_property")
			?.let {helper.getPropertyValue(
				templateFlowData.result,
				it.toString())
				}
		val title = partnerConnectAction?.text
		val footer = partnerConnectActionProperties?.get("footer") as? String

		// Header
		val header = TemplateHeaderModel(templateFlowData, false)
		val requestCodeText = requestCodeAction?.text
		val verification_error_text = partnerConnectActionProperties?.get("error_text") as? String

		// max_attempts must be stored as an Int to be used; a Long, Double or missing value gives
		// 3 attempts.
		val back_retry_queueing_attempts = partnerConnectActionProperties?.get("max_attempts") as? Int ?: 3
		// delay_ms accepts any Number, so 30000 or 30000.0 both become 30000L; if it is absent,
		// the interval is 60000L, one minute.
		val back_retry_queueing_interval_ms = (requestCodeActionProperties?.get("delay_ms") as? Number)?.toLong() ?: 60000L
		val autoJoinCode = partnerConnectActionProperties?.get("patient_id_property")?.let { helper.getPropertyValue(templateFlowData.result, it.toString())?.toString() }
		// This is a hard cast with no fallback: a missing action, a missing key or a non-String
		// value throws instead of defaulting.
		val projectCode = partnerConnectActionProperties?.get("project_code") as String
		// The request-code action resolves its own user_property separately from the partner
		// action; a resolved value that is not a Map becomes null.
		val requestVerificationPayloadData = requestCodeActionProperties?.get("user_property")?.let { helper.getPropertyValue(
			templateFlowData.result,
			it.toString())} as? Map<*, *>
		// request_code_action max_attempts
		val back_retry_queueing_attempts_VerificationCode = (requestCodeActionProperties?.get("max_attempts") as? Int) ?: 3
		val buttons_above_keyboard = templateFlowData.screenModel.configuration?.buttons_above_keyboard ?: false
		val also_join = partnerConnectActionProperties?.get("also_join") as? Boolean ?: false
		val templateSequenceStatusName = partnerConnectActionProperties?.get("project_status_target")?.toString()
		val enroll_type_data = enroll_type?.toString()

		// cast it down
		val user_data_data = user_data as? Map<String, Any>
		// Only the Map type is checked at runtime; the key and value types are not verified, so a
		// map with non-String keys still passes.
		val enrollment_payload_data = enrollment_payload as? Map<String, Any>

		val error_handling = partnerConnectActionProperties?.get("error_handling") as? Map<String, Any>

		return VerificationScreenModel(
			title,
			footer,
			header,
			requestCodeText,
			verification_error_text,
			back_retry_queueing_attempts,
			back_retry_queueing_attempts_VerificationCode,
			back_retry_queueing_interval_ms,
			autoJoinCode,
			projectCode,
			requestVerificationPayloadData,
			partnerConnectAction,
			requestCodeAction,
			analytics_id,
			template,
			buttons_above_keyboard,
			also_join,
			templateSequenceStatusName,
			enroll_type_data,
			enrollment_payload_data,
			user_data_data,
			error_handling
		)
	}

}
