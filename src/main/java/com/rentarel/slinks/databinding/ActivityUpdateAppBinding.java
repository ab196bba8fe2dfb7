// View binding for activity_update_app.xml, written as the generated one would be, with what the app uses.
package com.rentarel.slinks.databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.rentarel.slinks.R;

/**
 * Holds the update screen's icon, app name label and message label, which the forced-update test
 * reads after launch.
 */
public final class ActivityUpdateAppBinding {
    private final LinearLayout rootView;
    public final ImageView imgIcon;
    public final TextView lblName;
    public final TextView lblMessage;

    /**
     * Each field is null if its id is absent from the layout, because findViewById returns null
     * for an unknown id.
     */
    private ActivityUpdateAppBinding(LinearLayout rootView) {
        this.rootView = rootView;
        imgIcon = rootView.findViewById(R.id.img_icon);
        lblName = rootView.findViewById(R.id.lbl_name);
        lblMessage = rootView.findViewById(R.id.lbl_message);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent; the cast requires a LinearLayout root element.
     */
    public static ActivityUpdateAppBinding inflate(LayoutInflater inflater) {
        return new ActivityUpdateAppBinding((LinearLayout) inflater.inflate(R.layout.activity_update_app, null, false));
    }
}
