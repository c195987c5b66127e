/*
 * Picks at most one popup per session and posts it to showPopupLiveData for an observer to
 * display. showByPriority walks a fixed-order regular list first. Only if nothing was posted and
 * the promotion rules pass does it walk a promotion list; in both lists the first popup whose
 * shouldShow returns true wins. show(name) bypasses all rules and posts a fresh popup looked up by
 * name. Two flags block repeat picks: isPopupShown, set by any post, and
 * popupShownOnCurrentSession, set by priority picks. Both lists are built once in init, so the
 * conditions read there stay fixed for this manager's lifetime.
 */
package com.zallavia.android.base.popup_managing

import android.content.Context
import com.zallavia.android.base.helpers.Config
import com.zallavia.android.base.managerobjects.DeviceManager
import com.zallavia.android.base.popup_managing.popups.PopupAddMedFriend
import com.zallavia.android.base.popup_managing.popups.PopupEmailConfirmationExistUser
import com.zallavia.android.base.popup_managing.popups.PopupEmailConfirmationExpired
import com.zallavia.android.base.popup_managing.popups.PopupEmailConfirmationFailed
import com.zallavia.android.base.popup_managing.popups.PopupInviteCode
import com.zallavia.android.base.popup_managing.popups.PopupMedDetails
import com.zallavia.android.base.popup_managing.popups.PopupMedFriendSync
import com.zallavia.android.base.popup_managing.popups.PopupNoReminder
import com.zallavia.android.base.popup_managing.popups.PopupProjectTermination
import com.zallavia.android.base.popup_managing.popups.PopupRate
import com.zallavia.android.base.popup_managing.popups.PopupRefillStock
import com.zallavia.android.base.popup_managing.popups.PopupReminderAfterFirstMed
import com.zallavia.android.base.popup_managing.popups.PopupReminderBlocking
import com.zallavia.android.base.popup_managing.popups.PopupReminderIssueDetected
import com.zallavia.android.base.popup_managing.popups.PopupShareDialog
import com.zallavia.android.base.popup_managing.popups.PopupShownOverAppsNoPermission
import com.zallavia.android.base.popup_managing.popups.PopupSuccessBottomSheet
import com.zallavia.android.base.popup_managing.popups.PopupSuggestRegistration
import com.zallavia.android.base.popup_managing.popups.PopupSurvey
import com.zallavia.android.base.popup_managing.popups.PopupSyncFriendMeds
import com.zallavia.android.base.popup_managing.popups.hook.HookPopup
import com.zallavia.android.base.reminderproblem.detection.DeviceProblemManager
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.common.SingleLiveEvent
import com.zallavia.common.helpers.TimeHelper
import java.util.concurrent.TimeUnit

class PopupManager
{
	// Public and never reset inside this class, so once any popup is posted, showByPriority does
	// nothing until a caller sets it back to false.
	var isPopupShown = false

	// Set only by priority picks and markAsShownOnCurrentSession; show(name) leaves it unchanged.
	private var popupShownOnCurrentSession = false

	// List order is priority order, because runOnPopupList stops at the first popup it posts.
	private var mRegularPopupList: List<BasePriorityPopup>
	private var mPromotionPopupList: List<BasePriorityPopup>

	val showPopupLiveData = SingleLiveEvent<BasePopup>()

	init
	{
		mRegularPopupList = getRegularOrderedPopup()
		mPromotionPopupList = getPromotionOrderedPopup()
	}

	fun markAsShownOnCurrentSession()
	{
		popupShownOnCurrentSession = true
	}

	fun show(name: String)
	{
		// An unknown name throws instead of failing silently, so every name passed here needs a
		// branch in getPopup.
		val popup = this.getPopup(name) ?: throw PopupNotExistException("popup not found! you must add this popup to switch case")
		showPopup(popup, false)
	}

	private fun showPopup(popup: BasePopup, shouldUpdatePopupShownSession: Boolean)
	{
		showPopupLiveData.postValue(popup)
		// The flag is set immediately after posting, before any observer displays the popup, so a
		// later showByPriority call already sees it.
		this.isPopupShown = true
		if (shouldUpdatePopupShownSession)
		{
			markAsShownOnCurrentSession()
		}
	}

	suspend fun showByPriority(context: Context)
	{
		if (!isGeneralRulesGranted())
		{
			return
		}

		// Regular popups always take precedence. If the regular pass posts nothing, promotions are
		// tried, subject to the install age, cooldown and session rules.
		runOnPopupList(mRegularPopupList, context)

		if (!isPopupShown && isPromotionRulesGranted(context))
		{
			runOnPopupList(mPromotionPopupList, context)
			if (isPopupShown)
			{
				// The timestamp is written only when a promotion was actually posted; this starts
				// the 4-day cooldown checked in isPromotionRulesGranted.
				saveTimePromoPopup(context)
			}
		}
	}

	private suspend fun runOnPopupList(popupList: List<BasePriorityPopup>, context: Context)
	{
		for (popup in popupList)
		{
			if (popup.shouldShow(context))
			{
				// A HookPopup that passes shouldShow must still have hasAction true after
				// runHookQueue. Otherwise the loop continues to the next popup instead of
				// stopping.
				if (popup is HookPopup)
				{
					// The application context is cast to MyApplication; any other Application
					// class would throw ClassCastException here.
					val user = (context.applicationContext as MyApplication).getDefaultUser()
					popup.runHookQueue(user)
					if (popup.hasAction)
					{
						showPopup(popup, true)
						// Returning after the first post guarantees at most one popup per pass.
						return
					}
				} else
				{
					showPopup(popup, true)
					return
				}
			}
		}
	}

	private fun isGeneralRulesGranted(): Boolean
	{
		// Both flags must be false. A popup from show(name) blocks priority picks through
		// isPopupShown alone.
		return !popupShownOnCurrentSession && !isPopupShown
	}

	private fun isPromotionRulesGranted(context: Context): Boolean
	{
		//flow: is app installed over 2 days ago?
		val timeFirstAppInstallationInMs = TimeHelper.getTimeFirstAppInstallationInMs(context)
		val elapsed = System.currentTimeMillis() - timeFirstAppInstallationInMs
		// Example: an install 36 hours ago gives 36 hours elapsed, below the 48-hour limit, so no
		// promotion.
		if (elapsed < TimeUnit.DAYS.toMillis(2))
		{
			return false
		}

		// is promotion popup shown more than 4 days ago?
		val lastTimePopupShown = Config.loadLongPref("PREF_KEY_LAST_PROMO_POPUP_SHOWN_MS", context)
		val timeFrame = System.currentTimeMillis() - lastTimePopupShown
		// Example: a promotion shown 3 days ago is inside the 4-day window and blocks; one shown 5
		// days ago passes.
		if (timeFrame < TimeUnit.DAYS.toMillis(4))
		{
			return false
		}

		//are there at least 2 user sessions?
		val sessionCounter = Config.loadIntPref("PREF_KEY_SESSION_COUNTER", context, 0)
		// Counts of 0 and 1, including the default 0 when nothing is stored, block promotions.
		if (sessionCounter < 2)
		{
			return false
		}
		return true
	}

	private fun getRegularOrderedPopup(): List<BasePriorityPopup>
	{
		val popupList = ArrayList<BasePriorityPopup>()
		popupList.add(PopupSurvey())
		// The reminder-issue popups are added only if this check is true when the manager is
		// constructed.
		if (DeviceProblemManager.shouldShowReminderIssueSolvingFlow())
		{
			popupList.add(PopupReminderAfterFirstMed())
			popupList.add(PopupNoReminder())
			popupList.add(PopupReminderIssueDetected())
		}

		// Exactly one of these two popups is added, depending on whether the device may show
		// reminders.
		if (DeviceManager.isDeviceAllowToShowReminder())
		{
			popupList.add(PopupShownOverAppsNoPermission())
		} else
		{
			popupList.add(PopupReminderBlocking())
		}

		popupList.add(PopupProjectTermination())
		popupList.add(PopupEmailConfirmationExistUser())
		popupList.add(PopupRefillStock())
		popupList.add(PopupSyncFriendMeds())
		popupList.add(PopupMedFriendSync())
		return popupList
	}

	private fun getPromotionOrderedPopup(): List<BasePriorityPopup>
	{
		val popupList = ArrayList<BasePriorityPopup>()
		popupList.add(PopupSuggestRegistration())
		popupList.add(PopupAddMedFriend())
		popupList.add(PopupRate())
		popupList.add(PopupShareDialog())
		return popupList
	}

	private fun saveTimePromoPopup(context: Context)
	{
		Config.saveLongPref("PREF_KEY_LAST_PROMO_POPUP_SHOWN_MS", System.currentTimeMillis(), context)
	}

	// Each call creates a new instance, unlike the priority lists, which reuse instances made in
	// init. Popups that appear only in the regular list, such as PopupNoReminder or
	// PopupReminderIssueDetected, return null here.
	private fun getPopup(name: String): BasePopup?
	{
		return when (name)
		{
			POPUP_MED_FRIEND_SYNC                 -> PopupMedFriendSync()
			POPUP_ADD_MED_FRIEND                  -> PopupAddMedFriend()
			POPUP_RATE                            -> PopupRate()
			POPUP_EMAIL_CONFIRMATION_FAILED       -> PopupEmailConfirmationFailed()
			POPUP_SUGGEST_REGISTRATION            -> PopupSuggestRegistration()
			POPUP_SHARE_DIALOG                    -> PopupShareDialog()
			POPUP_PROJECT_TERMINATION             -> PopupProjectTermination()
			POPUP_EMAIL_CONFIRMATION_EXPIRED      -> PopupEmailConfirmationExpired()
			POPUP_SYNC_FRIEND_MED                 -> PopupSyncFriendMeds()
			POPUP_INVITE_CODE                     -> PopupInviteCode()
			POPUP_EMAIL_CONFIRMATION_EXIST_USER   -> PopupEmailConfirmationExistUser()
			POPUP_REFILL_STOCK                    -> PopupRefillStock()
			POPUP_SURVEY                          -> PopupSurvey()
			POPUP_REMINDER_BLOCKING               -> PopupReminderBlocking()
			POPUP_MED_DETAILS                     -> PopupMedDetails()
			POPUP_SUCCESS_BOTTOM_SHEET            -> PopupSuccessBottomSheet()
			else                                  -> null
		}
	}

	// Declared inner, so each instance holds a reference to this manager; only show throws it.
	private inner class PopupNotExistException internal constructor(message: String) : RuntimeException(message)

	companion object
	{
		const val POPUP_MED_FRIEND_SYNC = "POPUP_MED_FRIEND_SYNC"
		const val POPUP_ADD_MED_FRIEND = "POPUP_ADD_MED_FRIEND"
		const val POPUP_RATE = "POPUP_RATE"
		const val POPUP_EMAIL_CONFIRMATION_FAILED = "POPUP_EMAIL_CONFIRMATION_FAILED"
		const val POPUP_SUGGEST_REGISTRATION = "POPUP_SUGGEST_REGISTRATION"
		const val POPUP_SHARE_DIALOG = "POPUP_SHARE_DIALOG"
		const val POPUP_PROJECT_TERMINATION = "POPUP_PROJECT_TERMINATION"
		const val POPUP_EMAIL_CONFIRMATION_EXPIRED = "POPUP_EMAIL_CONFIRMATION_EXPIRED"
		const val POPUP_SYNC_FRIEND_MED = "POPUP_SYNC_FRIEND_MED"
		const val POPUP_INVITE_CODE = "POPUP_INVITE_CODE"
		const val POPUP_EMAIL_CONFIRMATION_EXIST_USER = "POPUP_EMAIL_CONFIRMATION_EXIST_USER"
		const val POPUP_REFILL_STOCK = "POPUP_REFILL_STOCK"
		const val POPUP_SURVEY = "POPUP_SURVEY"
		const val POPUP_REMINDER_BLOCKING = "POPUP_REMINDER_BLOCKING"
		const val POPUP_MED_DETAILS = "POPUP_MED_DETAILS"
		const val POPUP_SUCCESS_BOTTOM_SHEET = "POPUP_SUCCESS_BOTTOM_SHEET"
	}
}
