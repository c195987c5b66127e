/*
 * Gives, for each note type, its label string resource, its icon drawable and the text value used
 * for the type on the server, bundled in a small holder object.
 */
package com.zallavia.android.base.utils;

import com.zallavia.android.maestrolink.R;
import com.zallavia.common.entities_helper.NoteType;

public class NoteUtils {
    /**
     * Each handled type returns a new NoteMeta; an unhandled constant leaves the switch and
     * reaches the throw, while a null type fails with a NullPointerException.
     */
    public static NoteMeta getNoteMeta(NoteType type){
        switch (type) {
            case GENERAL:
                return new NoteMeta(R.string.note_type_general, R.drawable.note_type_general, "GENERAL");
            case ALLERGY:
                return new NoteMeta(R.string.note_type_allergy, R.drawable.note_type_allergy, "ALLERGY");
            case EMERGENCY:
                return new NoteMeta(R.string.note_type_emergency, R.drawable.note_type_emergency, "EMERGENCY");
            case MOOD:
                return new NoteMeta(R.string.note_type_mood, R.drawable.note_type_mood, "MOOD");
            case SIDE_EFFECTS:
                return new NoteMeta(R.string.note_type_side_effects, R.drawable.note_type_side_effects, "SIDE_EFFECTS");
        }

        throw new IllegalArgumentException("Invalid NoteType");
    }

    /**
     * Plain holder with public mutable fields, filled only through the constructor here.
     */
    public static class NoteMeta {
        public int typeNameResId;
        public int drawableResId;
        public String serverTypeValue;

        public NoteMeta(int typeNameResId, int drawableResId, String serverTypeValue) {
            this.typeNameResId = typeNameResId;
            this.drawableResId = drawableResId;
            this.serverTypeValue = serverTypeValue;
        }
    }
}
