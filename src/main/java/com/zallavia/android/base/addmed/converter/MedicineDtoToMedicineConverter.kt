/*
 * Builds a new Medicine from a MedicineDto. It copies the name, ext id, color and shape, then the
 * strength fields when strength is present, then the leaflet, NDC and video fields from the
 * metadata.
 */
package com.zallavia.android.base.addmed.converter

import com.zallavia.android.base.addmed.dto.group.MedicineDto
import com.zallavia.model.dataobject.Medicine

class MedicineDtoToMedicineConverter : Converter<MedicineDto, Medicine> {

    override fun convert(source: MedicineDto): Medicine {
        val medicine = Medicine()

        with(source) {
            medicine.name = name
            medicine.extId = extId

            medicine.color = Utils.generateColor(color, color2)
            medicine.shape = shape

            // This first takes the raw NDC, and below it is replaced by videoThumbnailImg when
            // that is non-empty. It stays null when metadata is absent.
            medicine.vucaVideo = metadataDto?.vucaNdc

            strength?.let {
                medicine.strengthUnit = it.unit?.key
                medicine.strengthPerVolumeUnit = it.perVolumeUnit?.key
                medicine.strengthPerVolumeValue = it.perVolumeValue
                medicine.strengthValue = it.value
            }

            metadataDto?.let {
                // hasLeaflet is only ever set to true here. A false or null flag leaves the
                // Medicine unchanged.
                if (it.hasLeaflet == true)
                    medicine.setHasLeaflet(true)

                // An empty NDC is not copied to ndcCode, even though vucaVideo above took it as
                // is.
                if (!it.vucaNdc.isNullOrEmpty())
                    medicine.ndcCode = it.vucaNdc

                if (!it.videoThumbnailImg.isNullOrEmpty())
                    medicine.vucaVideo = it.videoThumbnailImg
            }
        }

        return medicine
    }
}
