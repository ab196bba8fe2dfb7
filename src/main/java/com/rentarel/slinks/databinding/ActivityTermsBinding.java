// View binding for activity_terms.xml, written as the generated one would be, with what the app uses.
package com.rentarel.slinks.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.rentarel.slinks.R;

/**
 * Holds the terms screen's label, agreement checkbox and continue button, found once by id when
 * the binding is built.
 */
public final class ActivityTermsBinding {
    private final LinearLayout rootView;
    public final TextView lblPowerdBy;
    public final CheckBox btnCheckbox;
    public final Button btnContinue;

    /**
     * An id absent from the layout leaves its field null, since findViewById returns null for it.
     */
    private ActivityTermsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        lblPowerdBy = rootView.findViewById(R.id.lbl_powerd_by);
        btnCheckbox = rootView.findViewById(R.id.btn_checkbox);
        btnContinue = rootView.findViewById(R.id.btn_continue);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root's layout_ parameters are not resolved; the root must be a
     * LinearLayout for the cast.
     */
    public static ActivityTermsBinding inflate(LayoutInflater inflater) {
        return new ActivityTermsBinding((LinearLayout) inflater.inflate(R.layout.activity_terms, null, false));
    }
}
