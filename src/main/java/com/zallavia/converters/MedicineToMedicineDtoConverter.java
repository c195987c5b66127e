/*
 * Maps medicines between the network MedicineDto and the local Medicine model. fromDto writes onto
 * a caller-supplied Medicine: it turns null numeric fields into 0, marks the medicine approved,
 * and downloads its image to a local file when an image URL is present. toDto works the other way
 * and sends the four day and food counts only when they are positive, so the zero defaults written
 * by fromDto come back as absent fields.
 */
package com.zallavia.converters;

import android.content.Context;
import android.text.TextUtils;

import com.zallavia.android.base.helpers.FileHelper;
import com.zallavia.common.Mlog;
import com.zallavia.model.dataobject.Medicine;
import com.zallavia.network.v3.dt.MedicineDto;

public class MedicineToMedicineDtoConverter {
    public static final String TAG = MedicineToMedicineDtoConverter.class.getSimpleName();

    public static void fromDto(MedicineDto medicineDto, Medicine medicine, Context context) {

        // The DTO id is cast to int, so ids outside the int range do not survive unchanged.
        medicine.setServerId((int) medicineDto.getId());
        medicine.setName(medicineDto.getCommercialName());

        // Absent food, days-to-take and adult minimum and maximum values all default to 0, which
        // toDto treats as unset.
        int food = medicineDto.getFood() !=null ? medicineDto.getFood(): 0;
        medicine.setFood(food);

        int daysToTake = medicineDto.getDaysToTake() !=null ? medicineDto.getDaysToTake() : 0;
        medicine.setDefaultDaysToTake(daysToTake);

        medicine.setBarcode(medicineDto.getBarcode());

        int adultMaxDay = medicineDto.getAdultMaxDay() != null ? medicineDto.getAdultMaxDay(): 0;
        medicine.setDefaultAdultMaxDay(adultMaxDay);

        int adultMinDay = medicineDto.getAdultMinDay() != null ? medicineDto.getAdultMinDay(): 0;
        medicine.setDefaultAdultMinDay(adultMinDay);

        medicine.setShape(medicineDto.getShape());
        medicine.setColor(medicineDto.getColor());
        medicine.setImageUrl(medicineDto.getImageUrl());
        medicine.setInfo(medicineDto.getInfo());
        medicine.setExtId(medicineDto.getExtId());
        medicine.setNdcCode(medicineDto.getVucaNdc());
        medicine.setHasLeaflet(medicineDto.isHasLeaflet());
        medicine.setVucaVideo(medicineDto.getVideoThumbnailImg());
        medicine.setApproved(true);

        // The check reads the URL just copied from the DTO, so only a medicine with an image URL
        // triggers a download and sets an image path.
        if(!TextUtils.isEmpty(medicine.getImageUrl())) {
            String imagePath;
            try {
                // The image file is named after the barcode, so medicines sharing a barcode share
                // a file; without a barcode the server id names the file instead.
                String imageName = TextUtils.isEmpty(medicine.getBarcode()) ? "id_" + medicineDto.getId() : medicine.getBarcode();
                imagePath = FileHelper.downloadMedicineImage(imageName+".png", medicine.getImageUrl(), context);
            }catch (Exception e) {
                // A failed download stores an empty path rather than keeping any earlier one, and
                // the error is logged together with the URL.
                imagePath = "";
                Mlog.e(TAG,"Error downloading file: "+medicine.getImageUrl(), e);
            }

            medicine.setImagePath(imagePath);

        }

        medicine.setStrengthUnit(medicineDto.getStrengthUnit());
        medicine.setStrengthValue(medicineDto.getStrengthValue());
        medicine.setStrengthPerVolumeValue(medicineDto.getStrengthPerVolumeValue());
        medicine.setStrengthPerVolumeUnit(medicineDto.getStrengthPerVolumeUnit());

    }

    /**
     * Server id, image path and the approval flag are not sent; the DTO carries only the
     * descriptive fields below.
     */
    public static MedicineDto toDto(Medicine medicine) {
        MedicineDto dest = new MedicineDto();

        dest.setBarcode(medicine.getBarcode());
        dest.setCommercialName(medicine.getName());
        // Counts of 0 or less are left off the DTO: for example, a food value of 0 leaves food
        // unset rather than sending 0.
        if (medicine.getDefaultAdultMinDay() > 0) {
            dest.setAdultMinDay(medicine.getDefaultAdultMinDay());
        }

        if (medicine.getDefaultAdultMaxDay() > 0) {
            dest.setAdultMaxDay(medicine.getDefaultAdultMaxDay());
        }

        if (medicine.getFood() > 0) {
            dest.setFood(medicine.getFood());
        }

        if (medicine.getDefaultDaysToTake() > 0) {
            dest.setDaysToTake(medicine.getDefaultDaysToTake());
        }

        dest.setShape(medicine.getShape());
        dest.setColor(medicine.getColor());
        dest.setImageUrl(medicine.getImageUrl());
        dest.setInfo(medicine.getInfo());
        dest.setExtId(medicine.getExtId());
        dest.setHasLeaflet(medicine.hasLeaflet());
        dest.setVideoThumbnailImg(medicine.getVucaVideoUrl());
        dest.setVucaNdc(medicine.getNdcCode());

        dest.setStrengthUnit(medicine.getStrengthUnit());
        dest.setStrengthValue(medicine.getStrengthValue());
        dest.setStrengthPerVolumeValue(medicine.getStrengthPerVolumeValue());
        dest.setStrengthPerVolumeUnit(medicine.getStrengthPerVolumeUnit());

        return dest;
    }
}
