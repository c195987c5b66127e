/*
 * An AppBarLayout that inflates the template header layout into itself through data binding and
 * exposes that binding. The layout gets this view as its appBarLayout variable. Setting
 * isCollapsible to false turns setExpanded into a no-op, so the bar keeps whatever expanded state
 * it has.
 */
package com.zallavia.android.base.addmed.views.header

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.google.android.material.appbar.AppBarLayout
import com.zallavia.android.maestrolink.R
import com.zallavia.android.maestrolink.databinding.TemplateHeaderViewBinding

class TemplateHeaderAppbarView @JvmOverloads constructor(
        context : Context,
        attrs : AttributeSet? = null
                                                        )
    : AppBarLayout(context, attrs)
{

    val binding : TemplateHeaderViewBinding
    var isCollapsible : Boolean = true

    init {
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.template_header_view, this, true)

        isCollapsible = true

        binding.appBarLayout = this
    }

    /**
     * The distance the bar can collapse. For example, a 300 px collapsing toolbar holding a 56 px
     * toolbar gives 244, and it is 0 before layout.
     */
    val collapsibleHeight : Int
        get() = binding.collapsingToolbar.height - binding.toolbar.height

    override fun setExpanded(expanded : Boolean, animate : Boolean) {
        if (isCollapsible) {
            super.setExpanded(expanded, animate)
        }
    }
}
