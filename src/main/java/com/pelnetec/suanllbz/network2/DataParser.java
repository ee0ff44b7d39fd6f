/*
 * Maps a raw JSON reply to a model object by a numeric type code, through a single static method.
 * ProductListRefresher calls it with 212 and HttpHelper with 218.
 */
package com.pelnetec.suanllbz.network2;

import com.pelnetec.callmanager.model.Detail;
import com.pelnetec.callmanager.model.VersionInfo;
import com.pelnetec.callmanager.model.Notice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the server's JSON into model objects: 212 a product list (List<Detail>), 216 a notice
 * (Notice), 218 the version record (VersionInfo). Any other type gives null.
 */
public class DataParser {

	public static Object parse(String json, int type) throws JSONException {
		if (type == 212) {
			List<Detail> list = new ArrayList<Detail>();
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				// pid, name and price are required and throw JSONException when missing. The other
				// fields are read with opt, so a missing one becomes 0 or an empty string.
				list.add(new Detail(o.getInt("pid"), o.getString("name"), o.getDouble("price"), o.optString("sort"),
						o.optInt("status"), o.optInt("remain"), o.optInt("prior"), o.optInt("flag"), o.optInt("limited"),
						o.optString("category"), o.optString("material"), o.optString("note"), o.optString("img"),
						o.optString("realimg")));
			}
			return list;
		} else if (type == 216) {
			JSONObject o = new JSONObject(json);
			// All three notice fields are required; a missing one throws JSONException.
			return new Notice(o.getString("nid"), o.getString("content"), o.getString("notifyid"));
		} else if (type == 218) {
			JSONObject o = new JSONObject(json);
			return new VersionInfo(o.getInt("versioncode"), o.optString("message"), o.optString("apk"), o.optInt("force"),
					o.optInt("close"), o.optString("url_sign"), o.optString("app_tel"));
		}
		return null;
	}
}
