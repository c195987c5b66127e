/*
 * Gives add-med code one interface for device and app data: country, network state, drawables,
 * strings, relative dates, clock format and event flushing. Impl backs each member with the given
 * Context and shared helpers, and it reads country again on every access instead of caching it.
 */
package com.zallavia.android.base.addmed

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.format.DateFormat

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.zallavia.android.base.helpers.CountryPropertiesHelper
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.helpers.DateHelper
import com.zallavia.network.NetworkUtils
import com.zallavia.network.v3.ZallaviaResources

import java.util.Calendar
import java.util.Locale

interface AppDataProvider {

    val country: String
    fun isOnline(): Boolean

    fun getDrawable(@DrawableRes res: Int): Drawable?

    fun isProjectActiviated(projectName: String): Boolean

    fun getRelativeDate(cal: Calendar): String

    fun getTakedaCode(): String

    fun is24Hourse(): Boolean

    fun getString(@StringRes resId: Int, vararg formatArgs: Any): String

    fun getNumOdDosingTimeStr(counter: Int): String

    fun flushEvents()

    class Impl(val context: Context): AppDataProvider {

        // Falls back to an empty string when no user country is known, so callers never get null.
        override val country
            get() = CountryPropertiesHelper.getUserCountry(context) ?: ""

        override fun isOnline() = NetworkUtils.isOnline(context)

        override fun getDrawable(@DrawableRes res: Int) = context.getDrawable(res)

        override fun isProjectActiviated(projectName: String) =
            ProjectCoBrandingManager.isProjectActivated(projectName, context)

        override fun getRelativeDate(cal: Calendar): String {
            // Formats the date relative to the current time read at call time, with all three
            // boolean flags off.
            return DateHelper.getRelativeDateFormat(context, cal, false, false, false, Calendar.getInstance())
        }

        override fun getTakedaCode() : String {
            // Maps the uppercased country to a fixed code for DE, AT and US; any other value,
            // including an empty country, throws IllegalArgumentException.
            return when (country.uppercase(Locale.getDefault())) {
                "DE" -> "TAKEDA_GERMANY"
                "AT" -> "TAKEDA_AUSTRIA"
                "US" -> "TAKEDA_US"
                else -> throw IllegalArgumentException("Wrong country: $country")
            }
        }

        override fun is24Hourse() = DateFormat.is24HourFormat(context)

        override fun getString(@StringRes resId: Int, vararg formatArgs: Any) = context.getString(resId, *formatArgs)

        // Counters 0 to 5 give an ordinal word followed by a space, so 2 gives the "third" string
        // plus a space; any other counter gives an empty string.
        override fun getNumOdDosingTimeStr(counter: Int) = when (counter) {
            0 -> context.getString(R.string.first) + " "
            1 -> context.getString(R.string.second) + " "
            2 -> context.getString(R.string.third) + " "
            3 -> context.getString(R.string.fourth) + " "
            4 -> context.getString(R.string.fifth) + " "
            5 -> context.getString(R.string.sixth) + " "
            else -> ""
        }

        override fun flushEvents() {
            // The application context must be a MyApplication instance, or this cast throws.
            ZallaviaResources.getInstance().eventsRecorder.flush(context, (context.applicationContext as MyApplication).defaultUser)
        }
    }
}
