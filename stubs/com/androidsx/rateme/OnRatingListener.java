/*
 * Part of the stand-in for the rate-me dialog library (see RateMeDialog).
 */
package com.androidsx.rateme;

import android.os.Parcelable;

/**
 * Told how the rate dialog ended. Parcelable so that it travels in the dialog's arguments.
 */
public interface OnRatingListener extends Parcelable {

    void onRating(RatingAction action, float rating);

    enum RatingAction {
        HIGH_RATING_WENT_TO_GOOGLE_PLAY,
        LOW_RATING,
        LOW_RATING_GAVE_FEEDBACK,
        LOW_RATING_REFUSED_TO_GIVE_FEEDBACK,
        DISMISSED
    }
}
