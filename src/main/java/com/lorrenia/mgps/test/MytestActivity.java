/*
 * A button click runs a background request that signs the device IMEI with an MD5 digest, asks the
 * REST client for a recommendation list, and shows the response as JSON in a text view. The click
 * handler, the background method and the UI-thread method run in that order, each passing its
 * result to the next as a parameter.
 */
package com.lorrenia.mgps.test;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorrenia.android.app.mgsim.R;
import com.lorrenia.mgps.dto.RecomDataAllBean;
import com.lorrenia.mgps.dto.RecomRequestArgs;
import com.lorrenia.mgps.dto.RecomRequestBean;
import com.lorrenia.mgps.dto.RecomRequestMessage;
import com.lorrenia.mgps.rpc.RpcClient;
import com.lorrenia.android.app.common.utils.JsonMapper;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EActivity(R.layout.mytestactivitylayout)
public class MytestActivity extends Activity {


	@RestService
	RpcClient recommendClient;
	@ViewById
	Button testbutn;



	@ViewById(R.id.testTextview)
	TextView testTextview;
	
	@Click
	void testbutnClicked(){
		lodingTest();
	}

	@Background
	void lodingTest(){
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();//此处为手机imei号
		// The signature is the MD5 hex of the IMEI followed by a fixed suffix, and it is sent
		// together with the plain IMEI.
		String md5StrString =imei+"YOUR_SIGN_SALT";
		String encryptString = stringToMD5(md5StrString);
		RecomRequestBean recomRequestBean =new RecomRequestBean("1.0",imei,"load",encryptString,new RecomRequestMessage("loadRecommendList",new RecomRequestArgs(5)));

		RecomDataAllBean s=null;
		// If the request throws, s stays null and updateUi still runs with it.
		try {
			s =		 recommendClient.getRecomListData(recomRequestBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateUi(s);
	}

	@UiThread
	void updateUi(RecomDataAllBean s){
		String requestString= JsonMapper.getInstance().toJson(s);
		testTextview.setText(requestString);
	}
	/**
	 * Returns the digest as 32 lowercase hex characters, or null if MD5 or UTF-8 is unavailable.
	 */
	public static String stringToMD5(String plainText) {
		byte[] secretBytes = null;
		try {
			secretBytes = MessageDigest.getInstance("MD5").digest(
					plainText.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

		StringBuilder md5code = new StringBuilder(2 * secretBytes.length);
		for (byte secretByte : secretBytes) {
			int b = secretByte & 0xff;
			// Integer.toHexString drops leading zeros, so 0x0a would become "a"; the added zero
			// keeps two characters per byte.
			if (b < 0x10) {
				md5code.append("0");
			}
			md5code.append(Integer.toHexString(b));
		}
		return md5code.toString();
	}
}
