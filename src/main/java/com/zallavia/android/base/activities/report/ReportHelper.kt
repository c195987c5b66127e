/*
 * Builds a send intent that attaches a server-generated PDF report and an HTML email body about a
 * patient's medications. A coroutine in the activity's lifecycle scope, on the IO dispatcher,
 * builds a report object and serializes it to JSON. It posts that JSON in a PDF-creation request
 * and stores the returned bytes as a file whose URI is attached. The body comes from a template
 * whose placeholder tokens are replaced with the patient name, date range and medication lines.
 * Thrown errors and unsuccessful responses both show a retry toast and hide the progress
 * indicator.
 */
package com.zallavia.android.base.activities.report

import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.gson.GsonBuilder
import com.zallavia.android.base.activities.SendReportActivity
import com.zallavia.android.base.client.net.response.handlers.BaseRequestListener
import com.zallavia.android.base.helpers.FileHelper
import com.zallavia.android.base.helpers.ReportEmailHelper
import com.zallavia.android.maestrolink.R
import com.zallavia.common.Mlog
import com.zallavia.common.helpers.StringHelper
import com.zallavia.model.dataobject.Doctor
import com.zallavia.model.dataobject.User
import com.zallavia.network.NetworkRequestManager
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReportHelper {

    private val TAG = "ReportHelper"

    /**
     * On the success path from and to must be non-null, because the date line unwraps them with
     * !!, so a null one throws and reaches the exception handler.
     */
    fun generateEmailPdfReportIntent(context: SendReportActivity, email: String?, doctor: Doctor?, to: Calendar?,
                                     from: Calendar?, senderName: String?, includeMeasurements: Boolean, user: User
    ) {
        // Catches anything thrown inside the launched coroutine; it posts back to the UI thread,
        // and a failure while doing so is only logged.
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, t ->
            Mlog.e(TAG, "${t.message}", t, true)
            try {
                context.runOnUiThread {
                    Toast.makeText(context, R.string.toast_error_tryagain, Toast.LENGTH_SHORT).show()
                    context.hideProgress()
                }
            } catch (e: Exception) {
                Mlog.e(TAG, "${e.message}", e, true)
            }
        }

        context.lifecycleScope.launch(Dispatchers.IO + coroutineExceptionHandler) {
            // A null or empty sender name becomes " Your patient", leading space included, and
            // that value is used in both the body and the subject.
            val patient: String = senderName.let {
                if (it.isNullOrEmpty()) " Your patient" else it
            }
            val reportData = ReportEmailHelper.generateReportObject(patient, user, from, to, doctor, includeMeasurements, context)

            // Only fields marked with @Expose are written to the JSON.
            val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
            val jsonStr = gson.toJson(reportData)
            Mlog.d(TAG, "report JSON: $jsonStr")

            val request = NetworkRequestManager.GeneralNro.createCreatePdfReportRequest(context, user, jsonStr, BaseRequestListener())
            // The response's success flag picks the branch below, and its byte array is the PDF
            // content.
            val apiResponse = request.dispatch()
            val emailIntent = Intent(Intent.ACTION_SEND)

            when {
                // The toast and progress change are posted to the UI thread because this coroutine
                // runs on an IO thread.
                !apiResponse.isSuccessful -> context.runOnUiThread {
                    Toast.makeText(context, R.string.toast_error_tryagain, Toast.LENGTH_SHORT).show()
                    context.hideProgress()
                }

                else -> {
                    // A report that could not be written goes to the handler above, which tells the user.
                    val pdfUri = FileHelper.getPdfUri(context, apiResponse.responseByteArray) ?: error("could not write the report file")
                    emailIntent.type = "text/html"

                    var text = ReportEmailHelper.getReportTemplate(context)
                    text = text.replace("!demo_download_link", context.getString(R.string.download_link_portal_demo))
                    val subject = context.getString(R.string.report_subject)
                    text = text.replace("!_patient_name", patient)
                    val subject2 = subject + " " + patient
                    // The pattern gives an abbreviated month, a two-digit day and a four-digit
                    // year; the two dates are joined with " - ".
                    val dateFormat = SimpleDateFormat("LLL dd, yyyy")
                    val dates = "${dateFormat.format(from!!.time)} - ${dateFormat.format(to!!.time)}"
                    text = text.replace("\$_dates", dates)

                    val allMeds = StringBuilder()
                    var medLine = ReportEmailHelper.getMedLineTemplate(context)
                    // The medications list decides between "No medications" and the per-group
                    // lines; each group fills the same line template. The flag is true only when
                    // both doctors exist and their ids match.
                    if (reportData.medications.isNotEmpty()) {
                        reportData.groups.forEach {
                            val medBlock = ReportEmailHelper.populateMedListLine(
                                it,
                                medLine,
                                doctor != null && it.doctor != null && doctor.id == it.doctor?.id,
                                context
                            )
                            allMeds.append(StringHelper.replaceRegisteredSignForCsv(medBlock))
                        }
                    } else {
                        allMeds.append("<p>No medications</p>")
                    }

                    text = text.replace("!_meds_list", allMeds.toString())

                    emailIntent.putExtra(Intent.EXTRA_STREAM, pdfUri)
                    emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text))
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject2)

                    // The recipient is added only for a non-empty address, as the one-element
                    // array that EXTRA_EMAIL expects.
                    if (!TextUtils.isEmpty(email)) {
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                    }

                    try {
                        context.hideProgress()
                        // Request code 0 returns the outcome to the activity; if the launch
                        // throws, for example because no app handles the intent, an email error
                        // toast is shown.
                        context.startActivityForResult(emailIntent, 0)
                    } catch (e: Exception) {
                        Toast.makeText(context, R.string.error_generating_email, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
