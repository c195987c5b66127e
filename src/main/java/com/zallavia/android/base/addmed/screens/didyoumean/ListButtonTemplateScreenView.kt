/*
 * Shows a list of options, an optional styled description and an optional bottom control, and
 * sends each tap on to the next screen. On the "did_you_mean" screen, a tapped option with a key
 * first goes through the duplication preventor. The preventor's two subjects are subscribed while
 * the view is attached. One moves on using the selected option's result and context, and the other
 * passes duplications to the view model. All subscriptions are cleared on detach.
 */
package com.zallavia.android.base.addmed.screens.didyoumean

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zallavia.android.base.addmed.textColor
import com.zallavia.android.base.addmed.screens.BaseScreenView
import com.zallavia.android.base.addmed.screens.genericsadapters.AddMedSimpleListRecyclerAdapter
import com.zallavia.android.base.addmed.screens.medname.AddMedDuplicationPreventor
import com.zallavia.android.base.addmed.templatesdata.TemplateData
import com.zallavia.android.base.addmed.views.OpenSanType
import com.zallavia.android.base.client.adapters.decoration.ItemDividerDecorationGray
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.common.helpers.addTo
import com.zallavia.common.helpers.StringHelper
import com.zallavia.common.ui.theme.DynamicTheme
import com.zallavia.common.ui.theme.ThemeValue
import com.zallavia.common.ui.theme.ThemeValueRequest
import com.zallavia.network.v3.dt.screen.ScreenOption
import com.zallavia.room.helpers.JsonParser

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ListButtonTemplateScreenView(context: Context, templateData: TemplateData) : BaseScreenView(context, templateData.toolbarIcon, false, false, templateData.templateFlowData, true), AddMedSimpleListRecyclerAdapter.RecyclerAdapterListener {

    val tag = ListButtonTemplateScreenView::class.simpleName

    @Inject
    lateinit var duplicationPreventor: AddMedDuplicationPreventor

    private val viewScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val disposables = CompositeDisposable()
    /**
     * Set in onItemClicked and read by the medNameSelectedSubject handler, so an option must have
     * been tapped before that subject emits.
     */
    private lateinit var mSelectedOption: ScreenOption
    /**
     * Worked out once at construction from the screen's analytics id, so it cannot change for the
     * life of the view.
     */
    private val isDidYouMeanScreen = mScreen.analytics_id == "did_you_mean"

    init {
        inflater.inflate(R.layout.list_button_template, this)
        setList(mScreen.options)
        setBottomControl()
        setDescription()
        // Injection runs after the setup calls, which is fine because none of them touch
        // duplicationPreventor; it is first used in onAttachedToWindow.
        MyApplication.sInstance.appComponent.inject(this)
    }

    override fun createResult(): Nothing? = null

    override fun createContext(): Nothing? = null

    private fun checkDuplicationOnMedNameClick(name: String) {
        // The handler only logs, so a failing check does not crash. Because of the SupervisorJob,
        // later clicks can still launch on viewScope.
        val exceptionHandler = CoroutineExceptionHandler { _, _ -> Mlog.e(tag, "checkDuplicationOnMedNameClick error") }
        viewScope.launch(exceptionHandler) {
            duplicationPreventor.onAutoCompleteMedNameClick(name)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The emitted name replaces the tapped option's key, while result and context still come
        // from mSelectedOption.
        duplicationPreventor.medNameSelectedSubject
                .subscribe { medName ->
                    nextScreenForOptions(medName, mSelectedOption.result, mSelectedOption.context)
                }.addTo(disposables)

        duplicationPreventor.medDuplicationSubject
                .subscribe { duplications ->
                    viewModel.medDuplicationEvent.value = duplications
                }.addTo(disposables)
    }

    private fun setDescription() {
        // Only the first "description" option is used; with none, the method returns before the
        // text view's visibility is touched.
        val descriptionOption = mScreen.options?.get("description")?.get(0) ?: return
        try {
            // The template is compiled against the merged context only when the text contains
            // "{{"; any other text is used as it is.
            val text = if (descriptionOption.text?.contains("{{") == true) {
                JsonParser.compileTemplateString(descriptionOption.text, templateFlowData.mergedContext)
            } else {
                descriptionOption.text
            }
            val descTextView = findViewById<TextView>(R.id.description_text_view)
            val registerText = StringHelper.replaceRegisteredSign(text)
            // This is the first closing curly quote. For "“Abc” more", the index is 4: characters
            // 0–3 are bold, and italic runs from 4 to the end of the text.
            val closingQuoteIndex = registerText.indexOf("”")
            descTextView.visibility = View.VISIBLE

            // Without a closing curly quote the whole text is shown unstyled.
            if (closingQuoteIndex == -1) {
                descTextView.text = registerText
            } else {
                // Bold up to the closing quote, italic from there on
                val styledText = SpannableStringBuilder(registerText)
                // StyleSpan takes only the style flag of the asset typeface, so the span applies
                // bold or italic style rather than the font file itself.
                styledText.setSpan(StyleSpan(Typeface.createFromAsset(context.assets, OpenSanType.BOLD.fontPath).style), 0, closingQuoteIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                // INCLUSIVE_INCLUSIVE keeps text inserted at either edge of the italic range
                // italic as well.
                styledText.setSpan(StyleSpan(Typeface.createFromAsset(context.assets, OpenSanType.ITALIC.fontPath).style), closingQuoteIndex, registerText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                descTextView.text = styledText
            }
        } catch (e: Exception) {
            // Any failure, such as a template error, is logged and sent to Crashlytics with the
            // model id, and the description is left as it was.
            Mlog.e(ListButtonTemplateScreenView::class.java.simpleName, "Mustache error", e)
            FirebaseCrashlytics.getInstance().recordException(Exception("json modelId: ${viewModel.templateFlowData.modelId}", e))
        }
    }

    private fun setList(dataSet: Map<String, List<ScreenOption>>?) {
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(ItemDividerDecorationGray(context, 32))

        val screenId = templateFlowData.screenModel.id
        // The four theme values are looked up by the current screen id and handed to the adapter
        // together with the mustache context.
        val primaryTextColor: ThemeValue = DynamicTheme.Template.getValue(
                ThemeValueRequest("primary_text_color", screenKey = screenId))
        val primaryHighlightTextColor: ThemeValue = DynamicTheme.Template.getValue(
                ThemeValueRequest("highlight_primary_color", screenKey = screenId))
        val secondaryTextColor: ThemeValue = DynamicTheme.Template.getValue(
                ThemeValueRequest("inner_background_color", screenKey = screenId))
        val secondaryHighlightColor: ThemeValue = DynamicTheme.Template.getValue(
                ThemeValueRequest("highlight_secondary_color", screenKey = screenId))
        val adapter = AddMedSimpleListRecyclerAdapter(this, primaryTextColor,
                primaryHighlightTextColor, secondaryTextColor, secondaryHighlightColor, templateFlowData.mustacheContext)
        recyclerView.adapter = adapter
        // The options map and its "list" entry are required; if either is missing, this throws
        // during init.
        adapter.setData(dataSet!!["list"]!!)
    }

    private fun setBottomControl() {
        val bottomControlOption = mScreen.options?.get("bottom")?.get(0) ?: return
        val bottomControl = findViewById<TextView>(R.id.bottom_control_tv)
        // Only the "link" style changes the colour; any other style keeps the layout's default.
        if (bottomControlOption.properties?.get("style") == "link") {
            bottomControl.textColor(com.zallavia.orm.R.color.primary_blue_dayNight)
        }
        bottomControl.setOnClickListener {
            // The bottom control always goes straight to the next screen, even on the did-you-mean
            // screen.
            nextScreenForOptions(bottomControlOption.key, bottomControlOption.result, bottomControlOption.context)
        }
        bottomControl.text = bottomControlOption.text
    }

    override fun onItemClicked(option: ScreenOption, position: Int) {
        mSelectedOption = option
        val key = option.key
        // On a "did_you_mean" screen, an option with key "X" starts the duplication check, and
        // navigation waits for the preventor. A null key, or any other screen, navigates at once.
        if (isDidYouMeanScreen && key != null) checkDuplicationOnMedNameClick(key) else nextScreenForOptions(key, option.result, option.context)
    }

    override fun onDetachedFromWindow() {
        // clear keeps the CompositeDisposable usable, so a later attach can add new subscriptions.
        disposables.clear()
        super.onDetachedFromWindow()
    }
}
