/*
 * Carries one interaction between two drug participants (an id and a display name for the target
 * and for the other participant, a severity and a consumer note) and lets it travel between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor are a matched pair:
 * one writes the fields in a fixed sequence and the other reads them back in that same sequence.
 * CREATOR is the hook the platform calls to rebuild single instances and arrays. Getters and
 * setters expose every field without checks, so any of them may hold null.
 */
package com.zallavia.android.base.ddi.interactions;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallavia.android.base.ddi.DdiSeverity;

/**
 * Holds data of single Drug interaction
 *
 */

public class DdiDrugInteraction implements Parcelable {

    /**
     * The target and other participant each get an id and a name; the row view shows the names as
     * "other + target".
     */
    private String mTargetParticipantId;
    private String mOtherParticipantId;
    private String mTargetParticipantName;
    private String mOtherParticipantName;
    /**
     * Read by the severity row to pick its label, bar percentage and colour.
     */
    private DdiSeverity mSeverity;
    private String mConsumerNote;

    /**
     * All four leading parameters are Strings in the order target id, other id, target name, other
     * name, so swapped arguments compile without error.
     */
    public DdiDrugInteraction(String tId, String oId, String tName, String oName, DdiSeverity severity, String consumerNote) {
        mTargetParticipantId = tId;
        mOtherParticipantId = oId;
        mTargetParticipantName = tName;
        mOtherParticipantName = oName;
        mSeverity = severity;
        mConsumerNote = consumerNote;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding or reordering a
     * field means changing both methods together.
     */
    protected DdiDrugInteraction(Parcel in) {
        mTargetParticipantId = in.readString();
        mOtherParticipantId = in.readString();
        mTargetParticipantName = in.readString();
        mOtherParticipantName = in.readString();
        mConsumerNote = in.readString();
        // readValue rebuilds the object from the type marker writeValue stored alongside it, and a
        // null severity comes back as null; the DdiSeverity class loader is passed so that type
        // can be resolved.
        mSeverity = (DdiSeverity) in.readValue(DdiSeverity.class.getClassLoader());
    }

    public String getTargetParticipantId() {
        return mTargetParticipantId;
    }

    public void setTargetParticipantId(String targetParticipantId) {
        mTargetParticipantId = targetParticipantId;
    }

    public String getOtherParticipantId() {
        return mOtherParticipantId;
    }

    public void setOtherParticipantId(String otherParticipantId) {
        mOtherParticipantId = otherParticipantId;
    }

    public String getTargetParticipantName() {
        return mTargetParticipantName;
    }

    public void setTargetParticipantName(String targetParticipantName) {
        mTargetParticipantName = targetParticipantName;
    }

    public String getOtherParticipantName() {
        return mOtherParticipantName;
    }

    public void setOtherParticipantName(String otherParticipantName) {
        mOtherParticipantName = otherParticipantName;
    }


    public DdiSeverity getSeverity() {
        return mSeverity;
    }

    public void setSeverity(DdiSeverity severity) {
        mSeverity = severity;
    }

    public String getConsumerNote() {
        return mConsumerNote;
    }

    public void setConsumerNote(String consumerNote) {
        mConsumerNote = consumerNote;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTargetParticipantId);
        dest.writeString(mOtherParticipantId);
        dest.writeString(mTargetParticipantName);
        dest.writeString(mOtherParticipantName);
        // The consumer note goes before the severity here, which is why the constructor reads it
        // fifth and the severity last.
        dest.writeString(mConsumerNote);
        dest.writeValue(mSeverity);
    }

    public static final Parcelable.Creator<DdiDrugInteraction> CREATOR = new Parcelable.Creator<DdiDrugInteraction>() {
        // Delegates to the protected Parcel constructor, which consumes the fields in write order.
        public DdiDrugInteraction createFromParcel(Parcel in) {
            return new DdiDrugInteraction(in);
        }

        public DdiDrugInteraction[] newArray(int size) {
            return new DdiDrugInteraction[size];
        }
    };
}
