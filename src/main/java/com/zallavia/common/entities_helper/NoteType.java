/*
 * Names the categories a note can belong to.
 */
package com.zallavia.common.entities_helper;

public enum NoteType {
    GENERAL,
    ALLERGY,
    EMERGENCY,
    MOOD,
    SIDE_EFFECTS;

}
