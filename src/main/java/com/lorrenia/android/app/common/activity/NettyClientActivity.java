/*
 * Shows the netty_client_activity layout and, once its views are bound, creates a
 * FactorialClientHandler kept in a field; nothing in this class opens a connection.
 */
package com.lorrenia.android.app.common.activity;

import android.app.Activity;

import com.lorrenia.android.app.common.netty.FactorialClientHandler;
import com.lorrenia.android.app.mgsim.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.netty_client_activity)
public class NettyClientActivity extends Activity {

	public static final String HOST = "127.0.0.1";

	public static final int PORT = 8322;

	public static final int COUNT = 1000;

	private FactorialClientHandler factorialClientHandler;

	@AfterViews
	void afterViews() {
		factorialClientHandler = new FactorialClientHandler();

	}
}
