/*
 * Turns three kinds of timeline source (schedule items, appointments and tracker lines) into the
 * common TLItemModel. Each converter picks its own id prefix, type, icon, timestamp and click
 * action, and keeps the source object attached. The schedule_, app_ and track_ prefixes keep ids
 * from different sources distinct. All drawables are loaded through the application context.
 */
package com.zallavia.android.base.main.timeline

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.zallavia.android.base.helpers.UIHelper
import com.zallavia.android.base.main.timeline.models.DeepLinkAction
import com.zallavia.android.base.main.timeline.models.EditAppointmentAction
import com.zallavia.android.base.main.timeline.models.TLItemModel
import com.zallavia.android.base.main.timeline.models.TakeDialogAction
import com.zallavia.android.base.main.timeline.models.TlType
import com.zallavia.android.maestrolink.MyApplication
import com.zallavia.android.maestrolink.R
import com.zallavia.model.dataobject.Appointment
import com.zallavia.model.dataobject.ScheduleItem
import com.zallavia.multiplatform.trackers.timeline.TrackerLine
import java.util.Locale

interface TLItemModelConverter<S> {
    fun convert(source: S): TLItemModel

    class ItemToTlModelConverter : TLItemModelConverter<ScheduleItem> {

        override fun convert(source: ScheduleItem): TLItemModel {
            // The prefix keeps schedule ids apart from appointment ids that carry the same number.
            val id = "schedule_${source.id}"
            // Status is uppercased with Locale.ENGLISH so the resource-map key does not change
            // with the device locale, and an unknown status gives a null badge. The timestamp is
            // originalDateTime, not actualDateTime.
            return TLItemModel(
                id,
                TlType.SCHEDULE_ITEM,
                source.group.medicine.name,
                getPillDrawable(source),
                UIHelper.getResourceMap()[source.status.uppercase(Locale.ENGLISH)],
                source.originalDateTime.time,
                TakeDialogAction,
                source
            )
        }

        private fun getPillDrawable(item: ScheduleItem): Drawable {
            var shape = item.group.medicine.shape
            if (item.isNuvaRingItem) {
                // Item type 2 is the ring insertion, 3 its removal
                shape = when (item.itemType) {
                    2 -> "nuvaring_insert"
                    3 -> "nuvaring_remove"
                    else -> shape
                }
            }
            // Other item types keep the medicine's own shape; the color comes from the medicine
            // and the placebo flag from the item.
            val bitmap = UIHelper.createPillBitmap(
                shape, item.group.medicine.color, item.isPlacebo, MyApplication.sContext
            )
            return BitmapDrawable(MyApplication.sContext.resources, bitmap)
        }
    }

    class AppointmentToTlModelConverter : TLItemModelConverter<Appointment> {

        override fun convert(source: Appointment): TLItemModel {
            val id = "app_${source.id}"
            // Appointments carry a fixed icon, no status badge, and the Calendar's epoch
            // milliseconds as their time.
            val drawable = MyApplication.sContext.resources.getDrawable(R.drawable.ic_timeline_appointment, null)
            return TLItemModel(
                id,
                TlType.APPOINTMENT,
                source.title,
                drawable,
                null,
                source.date.timeInMillis,
                EditAppointmentAction,
                source
            )
        }
    }

    class TrackersToTlModelConverter : TLItemModelConverter<TrackerLine> {

        override fun convert(source: TrackerLine): TLItemModel {
            // Including the time lets one tracker group yield several distinct items.
            val id = "track_${source.groupUuid}_${source.time}"
            val drawable = MyApplication.sContext.resources.getDrawable(R.drawable.ic_trackers_timeline_icon, null)
            // The tracker time is multiplied by 1000 to match the milliseconds used by the other
            // converters, so 1700000000 becomes 1700000000000.
            return TLItemModel(
                id,
                TlType.TRACKERS,
                source.title,
                drawable,
                null,
                source.time * 1000,
                DeepLinkAction(source.action, source.actionPayload),
                source
            )
        }
    }
}
