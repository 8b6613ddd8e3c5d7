/*
 * Defines an activity with no code of its own; AndroidAnnotations binds it to the
 * category_linktype_detail layout.
 */
package com.lorrenia.mgps.activity;

import android.support.v4.app.FragmentActivity;

import com.lorrenia.android.app.mgsim.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.category_linktype_detail)
public class CategoryLinkTypeDetail extends FragmentActivity {

}
