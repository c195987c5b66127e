/*
 * Shows a named image in an ImageView. Names starting with http, in any letter case, take the URL
 * branch. Other names are looked up as drawable resources in the application's package and set on
 * the view.
 */
package com.zallavia.onboarding.helpers

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import androidx.databinding.BindingAdapter
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.zallavia.onboarding.R

object ImageBindingAdapter {

    @BindingAdapter("image")
    @JvmStatic
    fun ImageView.setImageName(imageName: String?) {
        // A null name clears the drawable and leaves visibility unchanged.
        if (imageName == null) {
            setImageDrawable(null)
        } else
            setImageByName(this, "ob_$imageName")
    }

    fun setImageByName(imageView: ImageView, name: String) {
        if (name.startsWith("http", true)) setImageByUrl(imageView, name)
        else setImageByDrawableName(imageView, name)
    }

    private fun getDrawableByName(drawableName: String, context: Context): Drawable? {
        val resourceId = context.applicationContext.resources
            .getIdentifier(
                drawableName,
                "drawable",
                context.applicationContext.packageName
            )
        // getIdentifier returns 0 when no such drawable exists. This returns null in that case,
        // and the image is then cleared.
        if (resourceId != 0) return context.applicationContext.resources.getDrawable(
            resourceId, null
        )
        return null
    }

    private fun setImageByDrawableName(imageView: ImageView, name: String) {
        // The view is made visible first, since it may have been hidden earlier.
        imageView.visibility = View.VISIBLE
        imageView.setImageDrawable(getDrawableByName(name, imageView.context))
    }

    private fun setImageByUrl(imageView: ImageView, imageUrl: String) {
        imageView.visibility = View.VISIBLE

        val context = imageView.context
        createProgressDrawable(context).start()
    }

    private fun createProgressDrawable(context: Context): CircularProgressDrawable {
        val circularProgressDrawable = CircularProgressDrawable(context)

        val density = context.resources.displayMetrics.density
        // The sizes are in dp and are scaled to pixels. At density 2, the stroke is 10px and the
        // radius is 60px.
        circularProgressDrawable.strokeWidth = 5f * density
        circularProgressDrawable.centerRadius = 30f * density

        // The spinner takes the theme's colorPrimary through the shared attribute lookup.
        circularProgressDrawable.setColorSchemeColors(BindingAdapters.getColorFromAttr(context, R.attr.colorPrimary))
        return circularProgressDrawable
    }
}
