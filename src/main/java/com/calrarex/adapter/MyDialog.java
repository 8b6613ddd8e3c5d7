/*
 * Dialog that pauses the game while it is open and resumes it on dismissal, using the optional
 * GameStateListener. The first two constructors show the supplied view, either with the given
 * style or with full-screen style.
 */
package com.calrarex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calrarex.fc.R;
import com.calrarex.listener.GameStateListener;

public class MyDialog extends Dialog {
	View view;
	GameStateListener gsl;
	public MyDialog(Context context, View view, GameStateListener gsl, int sytle) {
		super(context, sytle);
		this.view=view;
		this.gsl=gsl;
	}

	public MyDialog(Context context,View view,GameStateListener gsl) {
		super(context, R.style.Dialog_Fullscreen);
		this.view=view;
		this.gsl=gsl;
	}
	public MyDialog(Context context, GameStateListener gsl) {
		super(context);
		this.gsl=gsl;
	}
	 @Override
	    protected void onCreate(Bundle savedInstanceState) 
	    {
	        super.onCreate(savedInstanceState);
	        // Pausing happens when the dialog is created, after the content view is set.
	        setContentView(view);
	        setTitle(null);
			if (gsl!=null) {
				gsl.pauseGame();
			}

	    }
	public void dismiss() {
		// startGame runs after the superclass dismiss, on every call to dismiss.
		super.dismiss();
		if (gsl!=null) {
			gsl.startGame();
		}
	}
	}
