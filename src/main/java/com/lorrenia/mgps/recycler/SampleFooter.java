/*
 * Plain RelativeLayout that inflates the sample_footer layout into itself from every constructor,
 * so it works both when built in code and when declared in XML.
 */
package com.lorrenia.mgps.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorrenia.android.app.mgsim.R;

public class SampleFooter extends RelativeLayout {
	 
	
	public SampleFooter(Context context) {
		super(context);
		init(context);
	}
 
	
	public SampleFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
 
	
	public SampleFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
 
	
	public void init(Context context) {
		inflate(context, R.layout.sample_footer, this);
	} 
}
