// View binding for activity_web_view.xml, written as the generated one would be, with what the app uses.
package com.rentarel.slinks.databinding;

import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import com.rentarel.slinks.R;

/**
 * Holds the web view screen's toolbar and WebView, found once by id when the binding is built.
 */
public final class ActivityWebViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final WebView myWebView;

    /**
     * A missing id leaves its field null, since findViewById returns null for it.
     */
    private ActivityWebViewBinding(LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        myWebView = rootView.findViewById(R.id.my_web_view);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given; the layout's root must be a LinearLayout for the cast.
     */
    public static ActivityWebViewBinding inflate(LayoutInflater inflater) {
        return new ActivityWebViewBinding((LinearLayout) inflater.inflate(R.layout.activity_web_view, null, false));
    }
}
