/*
 * Local feed card tied to one schedule group. It shows the medicine's image, a title formatted
 * with the medicine name, content text, and a button that opens the edit-med flow at the
 * START_TREATMENT module. The card is saved as a FeedDbItem whose JSON holds only the group id.
 * createFromJson reverses this by loading the group by client id through ScheduleGroupDao. Every
 * view setter does nothing while group is null, and the title and content strings come from a
 * lazily chosen TextResources based on the group's tag. The companion deletes a group's card by
 * rebuilding its id from the group id, and decides whether a card may be added.
 */
package com.zallavia.android.base.feed.cards

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.android.volley.toolbox.ImageLoader
import com.zallavia.android.base.addmed.AddMedFlowSource
import com.zallavia.android.base.addmed.EditMedRequestedModule
import com.zallavia.android.base.addmed.utils.EditMedHelper
import com.zallavia.android.base.core.Core
import com.zallavia.android.base.helpers.UIHelper
import com.zallavia.android.base.managerobjects.Project
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.android.base.routes.RouteToEditMedFromLink
import com.zallavia.android.base.utils.FeedUtils
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.common.entities_helper.FeedCardType
import com.zallavia.common.helpers.StringHelper
import com.zallavia.db.base.dao.FeedDao
import com.zallavia.db.base.dao.ScheduleGroupDao
import com.zallavia.model.dataobject.FeedDbItem
import com.zallavia.model.dataobject.ScheduleGroup
import com.zallavia.multiplatform.policy.project.ProjectPolicyFactory
import org.json.JSONObject

class PendingTreatmentCard : LocalFeedCard {
    /**
     * Stored in the db item and exposed through isUnread and setUnread.
     */
    private var unread = false
    /**
     * The default is the bare prefix; removeCard expects ids of the form prefix plus group id, for
     * example group 42 gives "local_pending_threatment_card_42".
     */
    private var uniqueId = CARD_ID_PREFIX

    /**
     * Set only by createFromJson on the card it returns; when null, the card renders nothing.
     */
    private var group: ScheduleGroup? = null

    /**
     * Chosen by the project policy for the group's tag and fixed after the first read; it is read
     * only inside group?.let, so group is already set.
     */
    private val textResources: TextResources by lazy {
        Project.STRATEGY_CARD_FEED_PENDING_TREATMENT.applyFor(ProjectPolicyFactory().getByScheduleGroupTag(group?.tag))
    }

    /**
     * Every card gets priority 130, which toDbItem copies into the stored item.
     */
    constructor() {
        setPriority(130)
    }

    /**
     * Lets removeCard rebuild a card whose id matches the stored one without loading its group.
     */
    constructor(uniqueId: String) : this() {
        this.uniqueId = uniqueId
    }

    /**
     * Each setter checks group on its own, so a card without a group leaves the layout's existing
     * content in place.
     */
    override fun setCardView(context: Context, root: ViewGroup, imageLoader: ImageLoader?) {
        setCardImage(root)
        setCardContent(root)
        setCardTitle(root)
        setCardButton(root)
    }

    private fun setCardImage(root: ViewGroup) {
        group?.let { directGroup ->
            root.findViewById<ImageView>(R.id.feed_templ_content_image).apply {
                // One specific shape value gets a fixed drawable; every other shape gets a bitmap
                // drawn from its shape and color.
                if (directGroup.medicine.shape == "mayzent") {
                    setImageResource(R.drawable.ic_mayzent_feed_white_1)
                } else {
                    val pillBitmapWithCorners: Bitmap = UIHelper.createPillBitmap(directGroup.medicine.shape, directGroup.medicine.color, false, root.context)
                    setImageBitmap(pillBitmapWithCorners)
                }
            }
        }
    }

    private fun setCardContent(root: ViewGroup) {
        group?.let {
            root.findViewById<TextView>(R.id.feed_templ_content).setText(textResources.content)
        }
    }

    private fun setCardTitle(root: ViewGroup) {
        group?.let {
            root.findViewById<TextView>(R.id.feed_templ_title).apply {
                // The medicine name fills the title's format argument, and the registered-sign
                // replacement runs on the finished string.
                val titleString = StringHelper.replaceRegisteredSign(root.context.getString(
                        textResources.title,
                        it.medicine.name
                ))
                setText(titleString)
            }
        }
    }

    private fun setCardButton(root: ViewGroup) {
        group?.let { directGroup ->
            root.findViewById<Button>(com.zallavia.onboarding.R.id.button).apply{
                // The click casts the view's context to Activity, so the card must be inflated
                // with an Activity context or the cast fails.
                this.setOnClickListener { view ->
                    EditMedHelper.openNewEditMed(EditMedHelper.DataOption(0, EditMedRequestedModule.START_TREATMENT),
                            directGroup, RouteToEditMedFromLink(AddMedFlowSource.Feed), view.context as Activity)
                }
            }
        }
    }

    override fun isUnread() = unread
    override fun setUnread(unread: Boolean) {
        this.unread = unread
    }

    override fun setUniqueId(uniqueId: String) {
        this.uniqueId = uniqueId
    }

    override fun getUniqueId(): String = uniqueId
    override fun getType(): FeedCardType = FeedCardType.LOCAL_PENDING_TREATMENT

    /**
     * Any exception, including one from FeedUtils.getMeta, is logged and turned into null, and
     * callers such as removeCard then skip the deletion.
     */
    override fun toDbItem(): FeedDbItem? {
        return try {
            val meta = FeedUtils.getMeta(type)
            val dbItem = FeedDbItem(uniqueId, type, unread, priority, meta.isLocal)
            val cardDataJsonObject = JSONObject()
            cardDataJsonObject.put("groupId", group?.id)
            dbItem.jsonData = cardDataJsonObject.toString()
            dbItem
        } catch (ex: Exception) {
            Mlog.e(TAG, "toDbItem", ex)
            null
        }
    }


    /**
     * Ignores this instance's state and returns a new card that keeps the default id and unread
     * false; a null string yields a card with no group.
     */
    override fun createFromJson(jsonString: String?): BaseFeedCard {
        val pendingTreatmentCard = PendingTreatmentCard()
        val json = jsonString?.let { JSONObject(it) }
        // getInt throws JSONException when the key is missing or its value cannot be read as an
        // int.
        val groupId = json?.getInt("groupId")

        if (groupId != null) {
            // Runs the DAO query on the calling thread.
            val fetchedGroup = scheduleGroupDao.getScheduleGroupByClientId(groupId)
            pendingTreatmentCard.group = fetchedGroup
        }
        return pendingTreatmentCard
    }

    /**
     * Clicks on the card body do nothing, so only the button starts an action.
     */
    override fun onCardClicked(ctx: Context?) {}

    companion object {
        private const val CARD_ID_PREFIX = "local_pending_threatment_card_"
        private val TAG = PendingTreatmentCard::class.simpleName
        /**
         * Both DAOs are taken from the app component when the companion initializes, so
         * MyApplication.sInstance must exist before the class is first used.
         */
        private val feedDao: FeedDao = MyApplication.sInstance.appComponent.feedDao
        private val scheduleGroupDao: ScheduleGroupDao = MyApplication.sInstance.appComponent.scheduleGroupDao

        @JvmStatic
        fun removeCard(group: ScheduleGroup) {
            val pendingTreatmentCardForDeletion = PendingTreatmentCard("$CARD_ID_PREFIX${group.id}")
            val dbItem = pendingTreatmentCardForDeletion.toDbItem()
            dbItem?.let { item ->
                feedDao.deleteFeedCard(item)
                Core.getFeedController().deleteCardState(item.uniqueId)
                Core.getFeedController().reloadCards(1)
            }
        }

        /**
         * Returns false when the group has the first checked tag, or has the second tag while the
         * co-branding manager's flag is on; otherwise returns true.
         */
        fun isAllowToAdd(group: ScheduleGroup) : Boolean {
           when {
                group.isTagExist("LASH_US_DUP") -> return false
                (group.isTagExist("NOVARTIS_US_MAY") && ProjectCoBrandingManager.getInstance().isMayzent) -> return false
            }
            return true
        }
    }

    /**
     * The title is formatted with the medicine name as its single argument, and the content is set
     * as is.
     */
    enum class TextResources(@StringRes val title: Int, @StringRes val content: Int){
        DEFAULT(R.string.pending_treatment_card_title,R.string.pending_treatment_card_content),
        MAYZENT (R.string.pending_treatment_card_title_mayzent, R.string.pending_treatment_mayzent_card_content),
    }
}
