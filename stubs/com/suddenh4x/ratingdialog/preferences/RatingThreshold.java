// Stand-in for awesome-app-rating's RatingThreshold: the lowest star rating counted as positive.
package com.suddenh4x.ratingdialog.preferences;

public enum RatingThreshold {
    NONE(0f), HALF(0.5f), ONE(1f), ONE_POINT_FIVE(1.5f), TWO(2f), TWO_POINT_FIVE(2.5f),
    THREE(3f), THREE_POINT_FIVE(3.5f), FOUR(4f), FOUR_POINT_FIVE(4.5f), FIVE(5f);

    private final float value;

    RatingThreshold(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
