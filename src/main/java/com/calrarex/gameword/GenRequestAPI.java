/*
 * Entry point that hands a RequestData to GenRequestParams.encode and returns its map unchanged.
 */
package com.calrarex.gameword;

import java.util.Map;

public class GenRequestAPI {
	static public Map encode(RequestData req) {
		return GenRequestParams.encode(req);
	}
}
