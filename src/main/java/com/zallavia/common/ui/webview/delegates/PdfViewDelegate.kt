/*
 * Shows a local PDF file inside the web screen's child container and reports load results back as
 * web states. attachToParent inflates the PDF view, and a load or reload state then renders the
 * file into it. When hasHeader is set, a scrollable overlay of page-high spacers is laid over the
 * PDF. Its scroll position drives the PDF's position offset, so the header scrolls together with
 * the document. Error states and load failures shift the root layout's bottom padding in the same
 * way as the error delegate.
 */
package com.zallavia.common.ui.webview.delegates

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.appbar.AppBarLayout
import com.zallavia.common.Mlog
import com.zallavia.common.R
import com.zallavia.common.helpers.dpToPx
import com.zallavia.common.ui.webview.delegates.WebFragmentDelegate.Parent
import com.zallavia.common.ui.webview.model.WebState

import java.io.File

/**
 * resolvedUrl is only carried into the delegate type returned by getType.
 */
class PdfViewDelegate(
    val file: File,
    val hasHeader: Boolean = true,
    val resolvedUrl: String?
) : WebFragmentDelegate<WebFragmentDelegate.Parent> {
    private lateinit var mParent: Parent
    private var currentState: WebState? = null

    override fun handleState(webState: WebState) {
        if (currentState == webState) return

        // Once StateSuccess has been handled, any later different state is answered by
        // re-reporting success and is otherwise ignored.
        if (currentState is WebState.StateSuccess) {
            mParent.onDelegateWebStateChanged(WebState.StateSuccess)
            return
        }

        currentState = webState
        when (webState) {
            is WebState.StateNetworkError, is WebState.StateHttpError -> {
                Mlog.e("PdfViewDelegate", "1 current state is network error", java.lang.Exception())
                Mlog.d("PdfViewDelegate", Log.getStackTraceString(Exception()))
                setActionButtonBottomPadding(true)
            }
            is WebState.StateLoadPage, is WebState.StateReloadPage -> loadPdf()
            else -> setActionButtonBottomPadding(false)
        }
    }

    private fun loadPdf() {
        val pdfView = mParent.layout().findViewById<PDFView>(R.id.pdf_view)
        // Clears any previously rendered document before the file is loaded again.
        pdfView.recycle()
        pdfView
            .fromFile(file)
            .onLoad { pageCount ->
                mParent.onDelegateWebStateChanged(WebState.StateSuccess)
                // Only inflates the overlay when a header is shown.
                if (hasHeader) {
                    LayoutInflater
                        .from(mParent.childContainer().context)
                        .inflate(R.layout.overlay_scrollable, mParent.childContainer(), true)
                    val rootContainer =
                        mParent.childContainer().findViewById<NestedScrollView>(R.id.nv_container)
                    // one page-high spacer per page, plus one, so the overlay scrolls along with the pdf
                    while (rootContainer
                            .findViewById<LinearLayout>(R.id.ll_scrolled_overlay)
                            .childCount != pageCount + 1
                    ) {
                        rootContainer
                            .findViewById<LinearLayout>(
                                R.id.ll_scrolled_overlay
                            ).addView(addOverlayChild(pdfView.height))
                    }
                    rootContainer.setOnScrollChangeListener(
                        NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                            pdfView.setPositionOffset(scrollY.toFloat() / (pageCount * pdfView.height))
                        }
                    )
                }
            }.onError {
                // A failed load is reported as an HTTP error, so the parent treats it like a
                // failed page.
                mParent.onDelegateWebStateChanged(WebState.StateHttpError())
                setActionButtonBottomPadding(true)
            }.load()
    }

    /**
     * Spacer views fill the width and take the given pixel height.
     */
    private fun addOverlayChild(height: Int): View {
        val context = mParent.layout().context
        return View(context).apply {
            // width x height
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        }
    }

    override val type: WebDelegateType get() = WebDelegateType.PDF(file, resolvedUrl)

    /**
     * Must run before handleState, because loadPdf looks up the pdf_view inflated here.
     */
    override fun attachToParent(parent: Parent) {
        mParent = parent
        val inflater = LayoutInflater.from(parent.childContainer().context)
        inflater.inflate(R.layout.pdf_view, parent.childContainer(), true)
    }

    fun removeFromParent(parent: Parent) {
        val pdfView = parent.childContainer().findViewById<PDFView>(R.id.pdf_view)
        parent.childContainer().removeView(pdfView)
        // Looks up the overlay through mParent, so attachToParent must already have run. The
        // overlay exists only if a header load succeeded, hence the null check.
        val rootContainer =
            mParent.childContainer().findViewById<NestedScrollView>(R.id.nv_container)
        rootContainer?.let {
            parent.childContainer().removeView(it)
        }
    }

    private fun setActionButtonBottomPadding(add: Boolean) {
        mParent.layout().findViewById<AppBarLayout>(R.id.app_bar_layout)?.apply {
            post {
                val root = mParent.layout().findViewById<FrameLayout>(R.id.web_view_layout_root)
                val padding =
                    if (add) {
                        if (mParent.hasHeader()) {
                            // With a header, the padding is the app bar's own height minus 24 dp.
                            // For example, a 300 px bar at density 2 gives 300 - 48 = 252 px.
                            height -
                                mParent
                                    .layout()
                                    .resources
                                    .dpToPx(24)
                        } else {
                            -mParent
                                .layout()
                                .resources
                                .dpToPx(8)
                        }
                    } else {
                        0
                    }
                root.setPadding(0, 0, 0, padding)
            }
        }
    }
}
