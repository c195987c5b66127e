/*
 * Hosts a collapsible bottom sheet that shows templated HTML content in a web view, beneath a
 * header with up to two links and an expand arrow. A parent fragment adds it through show, which
 * puts the model in the arguments. onAttach then binds the parent callbacks, onCreate reads the
 * model, onCreateView builds the views and the sheet behavior, and onViewCreated registers the
 * state callback. The header's first layout sets the peek height, which is reported back to the
 * parent. Expanding or collapsing swaps which of the inner scroll and the parent's scroll is
 * locked, while link taps, arrow expand and collapse events and web view navigation are passed on
 * to the parent.
 */
package com.zallavia.room.ui.screens.base

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zallavia.common.Mlog
import com.zallavia.common.domain.RoomResourceProvider
import com.zallavia.common.dto.roomprojectdata.component.ActionButtonDto
import com.zallavia.common.helpers.StringHelper
import com.zallavia.common.helpers.clipOutlineWithRadius
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.common.ui.webview.client.CompatWebViewClient
import com.zallavia.common.ui.webview.model.WebState
import com.zallavia.room.R
import com.zallavia.room.databinding.RoomFragmentIsiBottomSheetBinding
import com.zallavia.room.event.RoomEvent
import com.zallavia.room.helpers.BindingHelper
import com.zallavia.room.helpers.JsonParser
import com.zallavia.room.model.BorderlessButtonModel
import com.zallavia.room.model.IsiModel
import kotlin.math.max

/**
 * Bottom sheet fragment showing the ISI content.
 *
 * Parent fragments containing this fragment MUST implement the [IsiBottomSheetFragment.IsiParent] interface.
 */
internal class IsiBottomSheetFragment : Fragment() {

    /**
     * Callbacks this fragment needs from its parent fragment. onAttach throws a RuntimeException
     * when the parent does not implement this interface, so its members can be called from
     * onCreate onward.
     */
    interface IsiParent {
        val roomResourceProvider : RoomResourceProvider
        fun onIsiSlide(slideOffset: Float)
        fun lockScroll()
        fun unLockScroll()
        fun onIsiClicked(btnData: ActionButtonDto)
        fun onIsiItemSelected(dto: ActionButtonDto?)
        fun postEvent(event : RoomEvent)
        fun isiPeekHeightChanged(peekHeight : Int)
    }

    /**
     * Set in onAttach, which runs before onCreate and onCreateView read it.
     */
    lateinit var isiParent: IsiParent

    private lateinit var binding: RoomFragmentIsiBottomSheetBinding

    private lateinit var isiModel: IsiModel

    /**
     * Wraps the scrollable container and is created in onCreateView. The click handler,
     * setHeaderLayout, onViewCreated and onResume all read it, so none of them may run before the
     * view exists.
     */
    private lateinit var behavior: BottomSheetBehavior<View>

    /**
     * Set by newInstance before the fragment is added. While it is true, a hosted sheet peeks at
     * initialHeightPercent instead of heightPercent. The first collapse from expanded through the
     * arrow clears it.
     */
    private var showInitialPercentage:Boolean = false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.room_fragment_isi_bottom_sheet, container, false)


        binding.coordinator.run {
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            // Converts the model's expanded top margin from dp to pixels and applies it to the
            // coordinator, so the sheet's container starts that far below its parent's top.
            lp.topMargin = dpToPx(this@IsiBottomSheetFragment.resources, isiModel.topMarginExpandedDp)
            layoutParams = lp
        }


        // Curved top
        binding.coordinator.clipOutlineWithRadius(R.dimen.top_edge_radius)

        behavior = BottomSheetBehavior.from(binding.llScrollableContainer)
        // Starting peek height from the dimension resource. The header's first layout replaces it
        // through setHeaderLayout once the header has been measured.
        behavior.peekHeight = resources.getDimension(R.dimen.room_isi_peek_height).toInt()

        isiModel.link1?.buttonText?.let {
            BindingHelper.setHtml(binding.tvIsiFirstLinkTitle, it, isiModel.mustacheContext)
            binding.tvIsiFirstLinkTitle.setOnClickListener {
                isiModel.link1?.apply { performIsiClick(this, IsiLinkType.LINK_1) }
            }
        }
        // With second-link text, both links show with a separator between them and the first link
        // is centered. The let block ends in an assignment and yields Unit, so the elvis branch
        // runs only when link2 or its text is null. That branch hides the separator and second
        // link and aligns the first link to the start.
        isiModel.link2?.buttonText?.let {
            BindingHelper.setHtml(binding.tvIsiSecondLinkTitle, it, isiModel.mustacheContext)
            binding.tvIsiSecondLinkTitle.setOnClickListener {
                isiModel.link2?.apply { performIsiClick(this, IsiLinkType.LINK_2) }
            }
            binding.tvIsiSecondLinkTitle.visibility = View.VISIBLE
            binding.isiLinkSeparator.visibility = View.VISIBLE
            binding.tvIsiFirstLinkTitle.gravity = Gravity.CENTER
        }?: kotlin.run {
            binding.tvIsiSecondLinkTitle.visibility = View.GONE
            binding.isiLinkSeparator.visibility = View.GONE
            binding.tvIsiFirstLinkTitle.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }

        // When neither link has text, the whole button row is removed from the layout.
        if (isiModel.link1?.buttonText == null && isiModel.link2?.buttonText == null) {
            binding.llIsiButtonContainer.visibility = View.GONE
        }


        // For the link type, the arrow opens the model's link title through the parent instead of
        // expanding the sheet, and the title text comes from that link.
        if (isiModel.type == "isi_link") {
            binding.ivExpand.setOnClickListener { isiModel.linkTitle?.apply { performIsiClick(this, IsiLinkType.LINK_TITLE) } }
            binding.ivExpand.setImageResource(R.drawable.room_ic_arrow_right)
            setIsiTitle(isiModel.linkTitle?.buttonText)
        } else {
            setIsiTitle(isiModel.title)
            binding.ivExpand.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Only settled states toggle, so taps while the sheet is dragging or settling
                    // do nothing. Each toggle also posts an expand or collapse event tagged "isi"
                    // to the parent.
                    if (behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        isiParent.postEvent(RoomEvent.RoomExpand("isi"))
                    } else if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                        // Collapsing from expanded ends the initial-height mode and recomputes the
                        // peek height before the state change, so the sheet collapses to the
                        // regular percentage.
                        if (showInitialPercentage) {
                            showInitialPercentage = false
                            setHeaderLayout(binding.headerLayout)
                        }
                        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                        isiParent.postEvent(RoomEvent.RoomCollapse("isi"))
                        binding.nsv.apply {
                            // The scroll reset is posted to the view's message queue, so it runs
                            // after this click handler returns and the next expand starts at the
                            // top of the content.
                            post {
                                scrollTo(0, 0)
                            }
                        }
                    }
                }
            })
        }


        binding.headerLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
            ) {
                // The listener removes itself first, so the peek height comes from the header's
                // first laid-out size only and later header size changes do not move it.
                view.removeOnLayoutChangeListener(this)
                setHeaderLayout(view)
            }
        })

        binding.isiWebview.webViewClient = CompatWebViewClient.getClient(object : CompatWebViewClient.OnUpdateListener{
            // Each URL the content navigates to is wrapped in an action that has only its action
            // set, and that action is handed to the parent.
            override fun onUrlChange(newUrl: String): Boolean {
                Mlog.i("IsiBottomSheetFragment", "url: ${newUrl}")

                val action = ActionButtonDto()
                action.action = newUrl
                isiParent.onIsiItemSelected(action)

                return true
            }

            override fun onUpdateWebViewState(state: WebState) {
                Mlog.i("IsiBottomSheetFragment", "state: ${state}")
                // After a successful load, the scroll position saved in onDestroyView is restored
                // through a post on the scroll view. The position is null on first creation, so
                // nothing is restored then.
                if (state == WebState.StateSuccess) {
                    webScrollY?.let {
                        binding.nsv.post { binding.nsv.scrollTo(0, it) }
                    }
                }
            }
        })

        // Content is prepared in three steps: the default style goes into the head, the
        // registered-sign replacement runs on the result, and the mustache template is compiled
        // with the model's context. That compile also receives the theme placeholders in the
        // injected style. Without content, the web view stays empty.
        isiModel.content?.let { content ->
            val text: String = StringHelper.getRegisteredSignSmallReplacement(addDefaultStyle(content))

            val result = JsonParser.compileTemplateString(text, isiModel.mustacheContext)!!

            binding.isiWebview.setBackgroundColor(Color.TRANSPARENT)
            // Loaded with no base URL onto a transparent background, so the sheet's own background
            // shows behind the text.
            binding.isiWebview.loadDataWithBaseURL(null, result, "text/html", null, null)
        }

        // Theme values are applied only when the room theme is already loaded; otherwise the views
        // keep their layout defaults.
        if(DynamicTheme.Room.loaded) applyTheme()


        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // parentFragment is the fragment whose child manager added this one. A host activity alone
        // fails this check, so the fragment must be added through a child fragment manager, as
        // show does.
        if (parentFragment is IsiParent) {
            isiParent = parentFragment as IsiParent
        } else {
            throw RuntimeException(parentFragment.toString() + " must implement IsiParent")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after onAttach and before onCreateView. The cast fails when the arguments lack the
        // model, so the fragment must be built through newInstance.
        isiModel = arguments?.getSerializable(ARG_ISI) as IsiModel
    }

    /**
     * Sets the title of the isi.
     *
     * @param title if <strong>null</strong>, the default text will be used.
     */
    private fun setIsiTitle(title: String?) {
      // Falls back to the parent's resource provider string when no title is given, so isiParent
      // must already be set.
      val isiTitle = title ?: getString(isiParent.roomResourceProvider.string.roomIsiBottomSheetTitle)
        BindingHelper.setHtml(binding.isiTitle, isiTitle, isiModel.mustacheContext)
    }

    /**
     * Sets the initial height of the Isi's header depending on its type.
     *
     * @param headerView is the view that will get measured height.
     */
    private fun setHeaderLayout(headerView: View) {
        /**
         * @return the default Isi's height -> [R.dimen.room_isi_peek_height]
         */
        fun getDefaultIsiHeight(): Int {
            return resources.getDimension(R.dimen.room_isi_peek_height).toInt()
        }

        /**
         * @return the height of the header view with added height of the {#binding.shadow}.
         */
        fun getViewMinHeight(): Int = headerView.height + binding.shadow.height

        // Hosted example: with a 20 percent height on a 2000 pixel screen, heightPer100 is 0.2 and
        // newHeight is 400. The peek is then 400 unless the header plus shadow is taller. Link
        // sheets peek at exactly the header plus shadow, and any other type uses the fixed
        // dimension.
        val peekHeight = when (isiModel.type) {
            "isi_link" -> getViewMinHeight()
            "isi_hosted" -> {
                val heightPer100 = (getInitialHeight().toFloat() / 100)
                val newHeight = heightPer100 * getScreenHeight(headerView.context as Activity)
                max(getViewMinHeight(), newHeight.toInt())
            }
            else -> getDefaultIsiHeight()
        }
        behavior.peekHeight = peekHeight
        isiParent.isiPeekHeightChanged(peekHeight)
    }

    /**
     * @return the percentage of the Isi's height on screen.
     */
    private fun getInitialHeight(): Int {
        // initialHeightPercent is used only while the initial-height flag is set; otherwise
        // heightPercent is used, or 20 when the model has none.
        return if (showInitialPercentage && isiModel.initialHeightPercent != null)
            isiModel.initialHeightPercent!!
        else
            isiModel.heightPercent ?: 20
    }

    /**
     * Adds default style settings to the [content] to styling the text
     *
     * @return styled version of [content] with preloaded stylesheet.
     */
    private fun addDefaultStyle(content: String): String {
        /**
         * Gather tag updates here.
         * To add a new stylesheet, follow this template "element {property: value;} element (can be a list of elements) {property: value;} ..."
         * To add a second stylesheet, just copy earlier version and create the update you want.
         */
        val style = """<style>
    body, h1, p, div {color: {{theme.primary_text_color}};}
    a:link, a:visited, a:hover, a:active {color: {{theme.primary_text_color}};}
</style>"""

        // Only content that begins exactly with the head tag is extended in place; any other
        // string gets a new head block in front. Example: "<p>x</p>" becomes a head holding the
        // style, followed by "<p>x</p>".
        return if (content.startsWith("<head>")) {
            //If the body starts with a <head> tag, then just append to that
            content.replace("<head>", "<head>\n$style")
        } else {
            //If the body does not have a head, then the head needs to be created first
            "<head>\n$style</head>\n$content"
        }
    }

    private fun applyTheme() {

        // Every value is requested for the "isi" component with this model's screen key and screen
        // type. The results go to the button row, the scrollable container, both links, the title
        // and the arrow.
        val theme = DynamicTheme.Room
        val screenType = isiModel.screenType
        val screenKey = isiModel.screenKey
        val area = "isi"
        fun getValue(cssClass: String): ThemeValue =
                theme.getValue(ThemeValueRequest(valueKey = cssClass,screenKey = screenKey,templateKey = screenType,componentKey = area))

        getValue("inner_background_color").apply {
            setToView(binding.llIsiButtonContainer)
        }

        // The container background is changed only when the value is a color; other kinds of value
        // are ignored here.
        val drawableValue = getValue("inner_secondary_background_color")
        (drawableValue as? ThemeValue.ColorValue)?.setToBackgroundDrawable(binding.llScrollableContainer)

        getValue("isi_link_color").apply {
            setToView(binding.tvIsiFirstLinkTitle)
            setToView(binding.tvIsiSecondLinkTitle)
        }
        getValue(cssClass = "isi_title_font").apply {
            setToView(binding.isiTitle)
        }
        getValue("primary_text_color").apply {
            setToView(binding.ivExpand)
        }
    }

    private fun performIsiClick(link: BorderlessButtonModel, linkType: IsiLinkType) {
        // The parent receives a new action carrying a derived key, the link's action and its text.
        // The key is empty when the link has no action.
        val button = ActionButtonDto().apply {
            key = link.buildKeyFrom(linkType)
            action = link.btnData?.action
            title = link.buttonText
        }
        isiParent.onIsiClicked(button)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keeps the inner scroll view and the parent's scroll mutually exclusive. An expanded
        // sheet unlocks its own scroll and locks the parent's, and every other state, dragging
        // included, does the reverse.
        behavior.setBottomSheetCallback(IsiBottomSheetBehaviourHandler(
                ivExpand = binding.ivExpand,
                onSlide = isiParent::onIsiSlide,
                onStateChanged = {
                    if (it != BottomSheetBehavior.STATE_EXPANDED) {
                        binding.nsv.unLocked = false
                        isiParent.unLockScroll()
                    } else {
                        binding.nsv.unLocked = true
                        isiParent.lockScroll()
                    }
                }
        ))
    }

    /**
     * Outlives view destruction while the fragment stays alive, so a recreated view can scroll the
     * reloaded content back to the same place.
     */
    private var webScrollY: Int? = null
    override fun onDestroyView() {
        webScrollY = binding.nsv.scrollY
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // When the sheet is already expanded on resume, the collapse icon, a slide offset of 1 for
        // the parent and the unlocked inner scroll are set directly instead of waiting for a state
        // change.
        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            binding.ivExpand.setImageResource(R.drawable.room_ic_remove_black_24dp)
            isiParent.onIsiSlide(1f)
            binding.nsv.unLocked = true
        }
    }

    private fun BorderlessButtonModel.buildKeyFrom(type: IsiLinkType): String {
        // Example: action "screens/safety" with style "borderless_primary" on the second link
        // gives "safety-borderless-primary-2". Without a style, only the last path segment is
        // returned, with no link suffix.
        val action = btnData?.action ?: return ""
        val builder = StringBuilder()
        builder.append(action.lastActionSegmentPath())
        val style = btnData?.style ?: return builder.toString()
        builder.append("-")
        builder.append(style.replace("_", "-"))
        when (type) {
            IsiLinkType.LINK_1 -> builder.append("-1")
            IsiLinkType.LINK_2 -> builder.append("-2")
            IsiLinkType.LINK_TITLE -> builder.append("-title")
        }

        return builder.toString()
    }

    private fun String.lastActionSegmentPath(): String {
        // When the string has no slash, lastIndexOf gives -1 and the whole string is kept. A
        // trailing slash gives an empty segment.
        return substring(lastIndexOf("/") + 1)
    }

    private fun getScreenHeight(activity: Activity): Int {
        val point = Point()
        activity.windowManager.defaultDisplay.getSize(point)
        // Height of the default display in pixels, as reported by the window manager.
        return point.y
    }
    /**
     * Ignores the requested transition and animation resource for both entering and leaving.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation {
        // Keeps the fragment fully visible for the duration of the transition
        return AlphaAnimation(1f, 1f).apply { duration = 500 }
    }

    companion object {
        const val TAG = "IsiBottomSheetFragment"
        private const val ARG_ISI = "isiModel"

        @JvmStatic
        private fun newInstance(isiModel: IsiModel, showInitialHeightState: Boolean) =
                IsiBottomSheetFragment().apply {
                    showInitialPercentage = showInitialHeightState
                    // The model travels in the arguments bundle as a Serializable and is read back
                    // in onCreate.
                    arguments = Bundle().apply {
                        putSerializable(ARG_ISI, isiModel)
                    }
                }

        /**
         * Adds the [IsiBottomSheetFragment] fragment to the current [childFragmentManager].
         *
         * @param isiModel model for [IsiBottomSheetFragment] with isi information
         * @param containerViewId the Isi's container id
         * @param showInitialHeightState flag for showing initial isi's height
         */
        fun show(
                childFragmentManager: FragmentManager,
                isiModel: IsiModel,
                containerViewId: Int = R.id.coordinator,
                showInitialHeightState: Boolean = false
        ) {
            // The fixed tag makes show a no-op when a fragment with this tag is already found in
            // the manager.
            if (childFragmentManager.findFragmentByTag(TAG) == null) {
                childFragmentManager
                        .beginTransaction()
                        .add(containerViewId, newInstance(isiModel, showInitialHeightState), TAG)
                        .commit()
            }
        }

        /**
         * Removes the [IsiBottomSheetFragment] fragment from the current [childFragmentManager].
         */
        fun remove(childFragmentManager: FragmentManager) {
            // Does nothing when no fragment with the tag is present.
            childFragmentManager.findFragmentByTag(TAG)?.let {
                childFragmentManager.beginTransaction().remove(it).commit()
            }
        }
    }
}
