/*
 * Opens an email chooser addressed to the support address. Its subject describes the app build,
 * the device, premium status, the project code and the user email, and a background upload of user
 * logs follows. The companion entry point does not build the email; it hands an in-app URI to
 * DeepLinkLauncher. getDestinationIntent always returns null because it starts the chooser itself,
 * and any exception there turns into a short toast.
 */
package com.zallavia.android.base.activities.lauchers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.ComponentActivity
import com.zallavia.android.base.managerobjects.PremiumFeaturesManager
import com.zallavia.android.base.managerobjects.ProjectCoBrandingManager
import com.zallavia.android.base.service.BackgroundWorkerService
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog

class ContactSupportLauncher : ScreenLauncher() {

    companion object {
        fun openContactSupportFlow(ctx: ComponentActivity) {
            val intent = Intent().apply {
                data = Uri.parse("zallavia://zallavia.com/inapp/localTemplateFlow/contact_support")
            }
            DeepLinkLauncher(ctx).launch(intent)
        }
    }

    override fun handleParameters(intent: Intent) {}

    override fun getDestinationIntent(ctx: ComponentActivity): Intent? {
        try {
            val intent = Intent(Intent.ACTION_SEND).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // message/rfc822 limits the chooser to apps that handle email messages.
                type = "message/rfc822"

                val emailSupport: String = ctx.getString(R.string.email_support)
                putExtra(Intent.EXTRA_EMAIL, arrayOf(emailSupport))
                val appName: String = ctx.getString(R.string.app_inapp_name)
                putExtra(Intent.EXTRA_SUBJECT, createSupportEmailSubject(appName, ctx))
            }
            ctx.startActivity(Intent.createChooser(intent, ctx.getString(R.string.title_select_email_application)))

            Mlog.d("ContactSupportLauncher", "Starting log sending on Feedback send")
            // Logs are uploaded only after the chooser launch succeeds; an exception before this
            // line skips the upload.
            BackgroundWorkerService.startActionSendUserLogs(ctx, false, false)
        } catch (e: Exception) {
            Mlog.e("sendSupportFeedback", "Error sending email", e)
            Toast.makeText(ctx, "Error opening email application", Toast.LENGTH_SHORT).show()
        }

        return null
    }

    /**
     * Builds a subject such as AppName Feedback (Android 1.0|14|Maker Model|PAID PREMIUM|CODE),
     * [user email]. Every append sits inside the try, so on an exception the text gathered so far
     * is returned, possibly without its closing parenthesis.
     */
    private fun createSupportEmailSubject(appName: String, ctx: Context): String {
        val buf = StringBuilder()
        try {
            buf.append(appName)
            buf.append(" Feedback (Android ")
            val pInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
            buf.append(pInfo.versionName)
            buf.append('|')

            // append os version
            buf.append(Build.VERSION.RELEASE)
            buf.append('|')

            // append manufacturer
            val manufacturer = Build.MANUFACTURER
            // MANUFACTURER falls back to BRAND. If both are empty, nothing is added, but the space
            // separator after them still appears.
            if (!TextUtils.isEmpty(manufacturer)) {
                buf.append(manufacturer)
            } else {
                val brand = Build.BRAND
                if (!TextUtils.isEmpty(brand)) {
                    buf.append(brand)
                }
            }
            buf.append(' ')

            // append model
            val model = Build.MODEL
            // MODEL falls back to PRODUCT, and if both are empty the model part is left blank.
            if (!TextUtils.isEmpty(model)) {
                buf.append(model)
            } else {
                val product = Build.PRODUCT
                if (!TextUtils.isEmpty(product)) {
                    buf.append(product)
                }
            }

            // The premium and project code parts each add their own | separator, so both are left
            // out entirely when absent.
            if (PremiumFeaturesManager.isPaidPremium(ctx)) {
                buf.append('|')
                buf.append("PAID PREMIUM")
            }
            val projectCode = ProjectCoBrandingManager.getInstance().projectCode
            if (!TextUtils.isEmpty(projectCode)) {
                buf.append('|')
                buf.append(projectCode)
            }

            buf.append(')')

            // append user email
            val defaultUser = MyApplication.sInstance.getDefaultUser()
            buf.append(", [")
            buf.append(defaultUser.getEmail())
            buf.append("]")
        } catch (e: Exception) {
            Mlog.e("ContactSupportLauncher", "createSupportEmailSubject", e)
        }

        return buf.toString()
    }
}
