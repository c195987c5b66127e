/*
 * Holds one lifestyle interaction (a lifestyle name, a concept name, an icon resource id, a
 * severity and consumer notes) so Android can pass it between components as a Parcel.
 * writeToParcel and the Parcel constructor used by CREATOR must handle the five fields in the same
 * order and with the same types, or values land in the wrong fields when read back.
 */
package com.zallavia.android.base.ddi;

import android.os.Parcel;
import android.os.Parcelable;

public class DdiLifestyleInteraction implements Parcelable {

    public String lifestyleName;
    public String conceptName;
    public int iconResId;
    public DdiSeverity severity;
    public String consumerNotes;

    public DdiLifestyleInteraction(String lifestyleName, String conceptName, int iconResId, DdiSeverity severity, String consumerNotes) {
        this.lifestyleName = lifestyleName;
        this.conceptName = conceptName;
        this.iconResId = iconResId;
        this.severity = severity;
        this.consumerNotes = consumerNotes;
    }

    protected DdiLifestyleInteraction(Parcel in) {
        lifestyleName = in.readString();
        conceptName = in.readString();
        iconResId = in.readInt();
        // Reads the severity with readValue to match the writeValue call in writeToParcel; a null
        // severity round-trips as null.
        severity = (DdiSeverity) in.readValue(DdiSeverity.class.getClassLoader());
        consumerNotes = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lifestyleName);
        dest.writeString(conceptName);
        dest.writeInt(iconResId);
        // The enum goes through writeValue instead of writeString, so a reader must use readValue
        // at this same position.
        dest.writeValue(severity);
        dest.writeString(consumerNotes);
    }

    public static final Creator<DdiLifestyleInteraction> CREATOR = new Creator<DdiLifestyleInteraction>() {
        @Override
        public DdiLifestyleInteraction createFromParcel(Parcel in) {
            return new DdiLifestyleInteraction(in);
        }

        @Override
        public DdiLifestyleInteraction[] newArray(int size) {
            return new DdiLifestyleInteraction[size];
        }
    };

    @Override
    public String toString() {
        // Only conceptName (labelled "name"), the icon id and the severity are printed;
        // lifestyleName and consumerNotes are left out.
        return "DdiLifestyleInteraction{" +
                "name='" + conceptName + '\'' +
                ", iconResId=" + iconResId +
                ", severity=" + severity +
                '}';
    }
}
