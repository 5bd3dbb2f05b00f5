/*
 * Holds a share request's type, text lines and image URLs; parse turns the JSON object into a
 * string and has Gson copy keys that match the public field names, with HTML escaping turned off.
 */
package com.dornemex.xuntong.lightapp.runtime.operation.data;

import com.google.gson.GsonBuilder;
import com.dornemex.xuntong.lightapp.runtime.jsenent.IProguardKeeper;

import org.json.JSONObject;

public class TopTextShareData implements IProguardKeeper {
	public String shareType;
	public String[] text;
	public String imageUrl;
	public String defaultImageUrl;
	public static TopTextShareData parse(JSONObject jsonTopTextObj)
			throws IllegalArgumentException {
		TopTextShareData resultData;
		resultData = new GsonBuilder().disableHtmlEscaping().create()
				.fromJson(jsonTopTextObj.toString(), TopTextShareData.class);
		return resultData;
	}
}
