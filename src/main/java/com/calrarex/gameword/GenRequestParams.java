/*
 * Turns a RequestData into a flat map of string request parameters carrying an MD5 signature. Each
 * of the four game attributes is stored under a name picked at random from that attribute's own
 * list in codeTable, so parameter names vary between calls while the values stay the same. The
 * chosen names and the values are sorted, joined and hashed by md5Hex together with uid, game id
 * and token. The resulting hash is added as sign, next to those three identity fields.
 */
package com.calrarex.gameword;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class GenRequestParams {

	// attribute name -> candidate parameter names sent in its place
	static private Map codeTable = new HashMap(4);
	
	static {
		ArrayList<String> l;
		l = new ArrayList<String>(5);
		l.add("dhf183");
		l.add("nchsb21");
		l.add("d98191");
		l.add("duhdg3");
		l.add("nhkd1");
		codeTable.put("killMob", l);

		l = new ArrayList<String>(5);
		l.add("hys123");
		l.add("poios21");
		l.add("hdusng1");
		l.add("uihs1");
		l.add("husn12");
		codeTable.put("getPet", l);

		l = new ArrayList<String>(5);
		l.add("rs1231");
		l.add("huysn13");
		l.add("uhssf21");
		l.add("usnchs");
		l.add("us1221");
		codeTable.put("rank", l);

		l = new ArrayList<String>(5);
		l.add("me1231");
		l.add("nh1311");
		l.add("fu1231");
		l.add("hzbhgf1");
		l.add("huhsy1");
		codeTable.put("medal", l);
	}
	
	/**
	 * Returns the 32-character lowercase hex MD5 of param, narrowing each char to its low byte
	 * first; if MD5 is unavailable it prints the error and returns an empty string.
	 */
	static private String md5Hex(String param) {
		MessageDigest md5;
		try
		{
			md5 = MessageDigest.getInstance("MD5");
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
			e.printStackTrace();
			return "";
		}

		char[] charArray = param.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length;i++)
			byteArray[i] = (byte) charArray[i];

		byte[] md5Bytes = md5.digest(byteArray);

		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++)
		{
			// Masking with 0xff turns the signed byte into 0..255, and the zero pad keeps two hex
			// digits per byte, so 10 becomes 0a, not a.
			int val = ((int) md5Bytes[i]) & 0xff;
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		String out = hexValue.toString();
		return out;
	}

	static public Map encode(RequestData req) {
		Random rand = new Random();
		int count = 4;
		Map params = new HashMap(count);
		
		// attr: killMob
		int k1 = rand.nextInt(count);
		@SuppressWarnings("unchecked")
		ArrayList<String> code = (ArrayList<String>)codeTable.get("killMob");
		String key1 = (String)code.get(k1);
		params.put(key1, Integer.toString(req.getKillMob()));
		// attr: getPet
		int k2 = rand.nextInt(count);
		code = (ArrayList<String>)codeTable.get("getPet");
		String key2 = (String)code.get(k2);
		params.put(key2, Integer.toString(req.getGetPet()));
		// attr: rank
		int k3 = rand.nextInt(count);
		code = (ArrayList<String>)codeTable.get("rank");
		String key3 = (String)code.get(k3);
		params.put(key3, Integer.toString(req.getRank()));
		// attr: medal
		int k4 = rand.nextInt(count);
		code = (ArrayList<String>)codeTable.get("medal");
		String key4 = (String)code.get(k4);
		params.put(key4, Integer.toString(req.getMedal()));
		
		String[] aP = new String[count];
		int[] aV = new int[count];
		
		int i = 0;
		Iterator it = params.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			String value = (String)params.get(key);
			aP[i] = key;
			aV[i++] = Integer.parseInt(value);
		}
		
		// Names are sorted lexicographically and values numerically, each on its own, so the
		// signed text does not depend on HashMap iteration order; values 5, 12, 3, 7 join as
		// 3,5,7,12.
		Arrays.sort(aP);
		Arrays.sort(aV);
		StringBuilder sbP = new StringBuilder();
		StringBuilder sbV = new StringBuilder();
		for(i=0;i<aP.length; i++) {
			if (i>0) {
				sbP.append(",");
				sbV.append(",");
			}
			sbP.append(aP[i]);
			sbV.append(""+aV[i]);
		}

		// The signed text is uid, game id, token, the joined names, the joined values and the
		// fixed suffix, concatenated with no separators between them.
		String sign = md5Hex(Integer.toString(req.getUid()) + Long.toString(req.getGameId())
				+ req.getToken() + sbP.toString() + sbV.toString() + "SIGN_SALT_PLACEHOLDER");
		
		params.put("sign", sign);
		params.put("uid", Integer.toString(req.getUid()));
		params.put("token", req.getToken());
		params.put("game_id", Long.toString(req.getGameId()));

		return params;
	}

}
