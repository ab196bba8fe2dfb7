// View binding for activity_main.xml, written as the generated one would be, with what the app uses.
package com.rentarel.slinks.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.rentarel.slinks.R;

/**
 * Holds the main screen's views: the pull-to-refresh wrapper, the item list, four social buttons
 * and the banner slot that the ad tests inspect by the same ids.
 */
public final class ActivityMainBinding {
    private final LinearLayout rootView;
    public final SwipeRefreshLayout refreshView;
    public final RecyclerView itemsList;
    public final Button btnFacebbok;
    public final Button btnInstagram;
    public final Button btnTwitter;
    public final Button btnTelegram;
    public final FrameLayout bannerContainer;

    /**
     * Each lookup searches the tree under the root once, when the binding is built; an id missing
     * from the layout leaves its field null.
     */
    private ActivityMainBinding(LinearLayout rootView) {
        this.rootView = rootView;
        refreshView = rootView.findViewById(R.id.refresh_view);
        itemsList = rootView.findViewById(R.id.items_list);
        btnFacebbok = rootView.findViewById(R.id.btn_facebbok);
        btnInstagram = rootView.findViewById(R.id.btn_instagram);
        btnTwitter = rootView.findViewById(R.id.btn_twitter);
        btnTelegram = rootView.findViewById(R.id.btn_telegram);
        bannerContainer = rootView.findViewById(R.id.banner_container);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passing a null parent with attach false returns the layout's own root, which must be a
     * LinearLayout or the cast throws ClassCastException.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding((LinearLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}
