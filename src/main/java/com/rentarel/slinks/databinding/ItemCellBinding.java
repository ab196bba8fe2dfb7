// View binding for item_cell.xml, written as the generated one would be, with what the app uses.
package com.rentarel.slinks.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.rentarel.slinks.R;

/**
 * Holds one list row's views: the background layout, icon, title, date, view count and claim
 * button that the list tests read per row.
 */
public final class ItemCellBinding {
    private final LinearLayout rootView;
    public final LinearLayout bgView;
    public final ImageView imgIcon;
    public final TextView lblTitle;
    public final TextView lblDate;
    public final TextView lblView;
    public final Button btnClaim;

    private ItemCellBinding(LinearLayout rootView) {
        this.rootView = rootView;
        bgView = rootView.findViewById(R.id.bg_view);
        imgIcon = rootView.findViewById(R.id.img_icon);
        lblTitle = rootView.findViewById(R.id.lbl_title);
        lblDate = rootView.findViewById(R.id.lbl_date);
        lblView = rootView.findViewById(R.id.lbl_view);
        btnClaim = rootView.findViewById(R.id.btn_claim);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attach, so the row gets no parent-derived layout
     * parameters.
     */
    public static ItemCellBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets the parent produce the root's layout
        // parameters, while the row stays detached until added.
        ItemCellBinding binding = new ItemCellBinding((LinearLayout) inflater.inflate(R.layout.item_cell, parent, false));
        // Attaching is done by hand after the binding exists; attachToParent true with a null
        // parent throws NullPointerException.
        if (attachToParent) parent.addView(binding.rootView);
        return binding;
    }
}
