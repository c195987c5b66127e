/*
 * Four severity levels, each holding a rank from 1 (SEVERE) to 4 (MINOR). Each level also holds
 * string resources for a title, a possible-interactions text and an interactions-found text, plus
 * a color resource and a percentage. DdiManager.getSeverity(int) maps ranks back to constants, and
 * the views read getTitle and getColor to label and tint text.
 */
package com.zallavia.android.base.ddi;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.zallavia.android.maestrolink.R;

public enum DdiSeverity {
    SEVERE(1, R.string.ddi_severity_severe, R.string.ddi_severity_severe_text, R.string.ddi_severity_severe_found_text, R.color.ddi_severe, 100),
    MAJOR (2, R.string.ddi_severity_major,  R.string.ddi_severity_major_text,  R.string.ddi_severity_major_found_text,  R.color.ddi_major,  75),
    MODERATE(3, R.string.ddi_severity_moderate, R.string.ddi_severity_moderate_text, R.string.ddi_severity_moderate_found_text, R.color.ddi_moderate, 50),
    MINOR (4, R.string.ddi_severity_minor,  R.string.ddi_severity_minor_text,  R.string.ddi_severity_minor_found_text,  R.color.ddi_minor,  25);

    /**
     * Matches the cases in DdiManager.getSeverity(int), so changing a rank here means changing
     * that switch too.
     */
    private int rank;
    @StringRes private int title;
    @StringRes private int possibleInteractions;
    @StringRes private int interactionsFound;
    /**
     * Holds an R.color resource id, which callers resolve through Resources.getColor before using
     * it as a color.
     */
    @ColorInt private int color;
    /**
     * Drops by 25 for each rank, equal to 125 minus 25 times the rank: SEVERE 100, MAJOR 75,
     * MODERATE 50, MINOR 25.
     */
    private int percentage;

    DdiSeverity(int rank, int title, int possibleInteractions, int interactionsFound, int color, int percentage) {
        this.rank = rank;
        this.title = title;
        this.possibleInteractions = possibleInteractions;
        this.interactionsFound = interactionsFound;
        this.color = color;
        this.percentage = percentage;
    }

    public int getTitle() {
        return title;
    }

    public int getPossibleInteractions() {
        return possibleInteractions;
    }

    public int getInteractionsFound() {
        return interactionsFound;
    }

    public int getColor() {
        return color;
    }

    public int getPercentage() {
        return percentage;
    }

    public int getRank() {
        return rank;
    }
}
