package com.alvizo.imagesdk;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Structure that holds four points of rectangle.
 * Points are clockwise started from the upper left point.
 */
public class Corners implements Cloneable, Parcelable {
    /**
     * Always holds exactly LENGTH Point objects; setters copy coordinates into them rather than
     * replacing the array.
     */
    public final Point[] points = new Point[]{
            new Point(), new Point(), new Point(), new Point()};

    /** Number of point in array. */
    public final static int LENGTH = 4;

    /**
     * Create corners from another.
     * @param corners another corners object that has to be cloned.
     */
    public Corners(@NonNull Corners corners) {
        // Copies coordinates, so the new object shares no Point with the source.
        setCorners(corners.points);
    }

    /**
     * Create corners from rectangle points.
     * @param corners rectangle points in clockwise order starting from the upper left corner.
     */
    public Corners(@NonNull Point[] corners) {
        setCorners(corners);
    }

    /**
     * Create corners from clockwise rectangle points.
     * No checking provided to order of given points, so all points must be clockwise from upper left corner.
     * @param upperLeft point of upper left corner.
     * @param upperRight point of upper right corner.
     * @param bottomLeft point of bottom left corner.
     * @param bottomRight point of bottom right corner.
     */
    public Corners(@NonNull Point upperLeft, @NonNull Point upperRight, @NonNull Point bottomLeft, @NonNull Point bottomRight) {
        this.points[0].set(upperLeft.x, upperLeft.y);
        this.points[1].set(upperRight.x, upperRight.y);
        // Clockwise order: index 2 receives bottomRight and index 3 bottomLeft.
        this.points[2].set(bottomRight.x, bottomRight.y);
        this.points[3].set(bottomLeft.x, bottomLeft.y);
    }

    /** Creates corners object from Parcel. */
    public Corners(Parcel parcel) {
        // Replaces the field-initialized points; reading order must match writeToParcel: x then y
        // for each corner, 8 ints in total.
        points[0] = new Point();
        points[1] = new Point();
        points[2] = new Point();
        points[3] = new Point();
        for(int i = 0; i < LENGTH; ++i){
            points[i].x = parcel.readInt();
            points[i].y = parcel.readInt();
        }
    }

    /** Empty corners with points indicated at {0, 0} */
    public Corners(){
    }

    /**
     * @return safe clone of the argument if it is not null, otherwise return null.
     */
    @SuppressWarnings("unused")
    public static Corners safeClone(@Nullable Corners corners){
        return corners != null ? new Corners(corners) : null;
    }

    /**
     * @return true if two corners objects are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        } else if (other == this) {
            return true;
        } else {
            if (!(other instanceof Corners)) {
                return false;
            }
            final Corners oc = (Corners) other;
            for(int i = 0; i < LENGTH; ++i){
                // Point.equals compares coordinates, so equality is by value and in order;
                // hashCode is not overridden.
                if(!this.points[i].equals(oc.points[i])){
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * @return shallow clone of this object.
     */
    @Override
    public Corners clone() {
        try {
            // super.clone shares the points array with this object.
            Corners corners = (Corners) super.clone();
            if (corners != null){
                // Copying this object's points into the shared array changes nothing, so the clone
                // and the original still share the same Point objects.
                corners.setCorners(this.points);
            }
            return corners;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Reset corners to {0, 0}.
     */
    public void reset(){
        for(int i = 0; i < LENGTH; ++i){
            points[i].set(0, 0);
        }
    }

    /**
     * Updates point coordinates to new ones.
     * @param corners the array of {@link #LENGTH} points in clockwise order starting from upper left point.
     */
    public void setCorners(@NonNull Point[] corners){
        // Anything other than exactly 4 points is rejected before any coordinate is changed.
        if (corners.length != LENGTH) {
            throw new IllegalArgumentException("Corners array must be " + LENGTH + " length");
        }
        for(int i = 0; i < LENGTH; ++i){
            this.points[i].x = corners[i].x;
            this.points[i].y = corners[i].y;
        }
    }

    /**
     * Copy corner points from another corners object.
     * @param corners another corners object which must exactly {@link #LENGTH} points.
     */
    public void setCorners(@NonNull Corners corners){
        setCorners(corners.points);
    }

    /**
     * Write object into Parcel.
     * @param parcel parcel to which the object writes its points.
     * @param flags ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes 8 ints in the order the Parcel constructor reads them back.
        for(int i = 0; i < LENGTH; ++i){
            parcel.writeInt(points[i].x);
            parcel.writeInt(points[i].y);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Corners> CREATOR = new Creator<Corners>() {

        public Corners createFromParcel(Parcel in) {
            return new Corners(in);
        }

        public Corners[] newArray(int size) {
            return new Corners[size];
        }
    };
}
