// View binding for activity_item_details.xml, written as the generated one would be, with what the app uses.
package com.rentarel.slinks.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.rentarel.slinks.R;

/**
 * Holds the item details screen's views, each found by id once in the constructor, so callers read
 * fields instead of searching the view tree again.
 */
public final class ActivityItemDetailsBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final TextView lblTitle;
    public final TextView lblSubTitle;
    public final TextView lblDate;
    public final TextView lblView;
    public final Button btnCopy;
    public final FrameLayout nativeAdContainer;

    /**
     * If an id is absent from the inflated layout, its field stays null, because findViewById
     * returns null for an unknown id.
     */
    private ActivityItemDetailsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        lblTitle = rootView.findViewById(R.id.lbl_title);
        lblSubTitle = rootView.findViewById(R.id.lbl_sub_title);
        lblDate = rootView.findViewById(R.id.lbl_date);
        lblView = rootView.findViewById(R.id.lbl_view);
        btnCopy = rootView.findViewById(R.id.btn_copy);
        nativeAdContainer = rootView.findViewById(R.id.native_ad_container);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ parameters are not resolved here; the cast
     * throws ClassCastException if the layout's root element is not a LinearLayout.
     */
    public static ActivityItemDetailsBinding inflate(LayoutInflater inflater) {
        return new ActivityItemDetailsBinding((LinearLayout) inflater.inflate(R.layout.activity_item_details, null, false));
    }
}
