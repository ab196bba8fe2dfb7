// Stand-in for awesome-app-rating's AppRating: counts launches and days, then asks for a star rating.
package com.suddenh4x.ratingdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import com.suddenh4x.ratingdialog.preferences.RatingThreshold;
import java.util.concurrent.TimeUnit;

public class AppRating {
    private AppRating() {}

    public static class Builder {
        private static final String PREFS = "app_rating_stand_in";
        private static final String LAUNCHES = "launch_times";
        private static final String SINCE = "reference_time";
        private static final String SHOWN = "shown_before";

        private final Activity activity;
        private int launchTimes = 5;
        private int days = 3;
        private int launchTimesAgain = 5;
        private int daysAgain = 3;
        private RatingThreshold threshold = RatingThreshold.THREE;
        private int theme;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setMinimumLaunchTimes(int launchTimes) {
            this.launchTimes = launchTimes;
            return this;
        }

        public Builder setMinimumDays(int days) {
            this.days = days;
            return this;
        }

        public Builder setMinimumLaunchTimesToShowAgain(int launchTimes) {
            this.launchTimesAgain = launchTimes;
            return this;
        }

        public Builder setMinimumDaysToShowAgain(int days) {
            this.daysAgain = days;
            return this;
        }

        public Builder setRatingThreshold(RatingThreshold threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder setCustomTheme(int styleRes) {
            this.theme = styleRes;
            return this;
        }

        public void showIfMeetsConditions() {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
            long now = System.currentTimeMillis();
            long since = prefs.getLong(SINCE, now);
            int launches = prefs.getInt(LAUNCHES, 0) + 1;
            boolean again = prefs.getBoolean(SHOWN, false);
            long elapsedDays = TimeUnit.MILLISECONDS.toDays(now - since);
            if (launches >= (again ? launchTimesAgain : launchTimes) && elapsedDays >= (again ? daysAgain : days)) {
                prefs.edit().putInt(LAUNCHES, 0).putLong(SINCE, now).putBoolean(SHOWN, true).apply();
                showDialog();
            } else {
                prefs.edit().putInt(LAUNCHES, launches).putLong(SINCE, since).apply();
            }
        }

        private void showDialog() {
            RatingBar bar = new RatingBar(activity);
            bar.setNumStars(5);
            bar.setStepSize(0.5f);
            LinearLayout frame = new LinearLayout(activity);
            frame.setGravity(Gravity.CENTER);
            frame.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Only a Rate button is offered here; the library's dialog also has a rate-later
            // button.
            new AlertDialog.Builder(activity, theme)
                    .setTitle("Rate " + activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                    .setMessage("How many stars would you give it?")
                    .setView(frame)
                    .setPositiveButton("Rate", (dialog, which) -> {
                        // A rating below the threshold does nothing in this stub; the library
                        // instead goes on to its feedback dialog.
                        if (bar.getRating() >= threshold.getValue()) openStore();
                    })
                    .show();
        }

        private void openStore() {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        }
    }
}
