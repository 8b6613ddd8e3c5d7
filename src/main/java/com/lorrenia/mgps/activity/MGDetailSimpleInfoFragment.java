/*
 * Reads its detail bean from the fragment arguments once the views are ready and writes three text
 * views; it keeps no state beyond those three view fields.
 */
package com.lorrenia.mgps.activity;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.DetailResultBean;
import com.lorrenia.mgps.dto.TipBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The detail's intro tab: the game's tags, size and version, and its description, from the
 * "simpleInfoData" DetailResultBean argument.
 */
@EFragment(R.layout.mg_detail_simple_info)
public class MGDetailSimpleInfoFragment extends Fragment {

    @ViewById
    TextView tagsText;
    @ViewById
    TextView sizeText;
    @ViewById
    TextView describeText;

    @AfterViews
    void afterViews() {
        // Requires arguments holding a DetailResultBean under this key. Missing arguments or a
        // missing bean fail here or on the next line with a NullPointerException.
        DetailResultBean detail = (DetailResultBean) getArguments().getSerializable("simpleInfoData");
        StringBuilder tags = new StringBuilder();
        if (detail.getTag_info() != null) {
            for (TipBean tip : detail.getTag_info()) {
                // Two spaces go between names but not before the first: tags A and B give "A  B".
                // A null tag list leaves the text empty.
                tags.append(tags.length() == 0 ? "" : "  ").append(tip.getName());
            }
        }
        tagsText.setText(tags);
        sizeText.setText(detail.getSize() + "M    " + detail.getVer_name());
        describeText.setText(detail.getDescribe());
    }
}
