// View binding for activity_splash_screen.xml, written as the generated one would be, with what the app uses.
package com.rentarel.slinks.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.rentarel.slinks.R;

public final class ActivitySplashScreenBinding {
    private final LinearLayout rootView;
    public final TextView lblPowerdBy;

    private ActivitySplashScreenBinding(LinearLayout rootView) {
        this.rootView = rootView;
        lblPowerdBy = rootView.findViewById(R.id.lbl_powerd_by);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySplashScreenBinding inflate(LayoutInflater inflater) {
        return new ActivitySplashScreenBinding((LinearLayout) inflater.inflate(R.layout.activity_splash_screen, null, false));
    }
}
