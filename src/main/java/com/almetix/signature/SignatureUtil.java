/*
 * Checks a document's current field values against values recorded in a Base64-encoded JSON
 * signature. The description, recorded value and current value of each mismatch are kept in three
 * parallel lists. verify clears and refills these lists on the shared instance, so the getters
 * show only the latest call's result.
 */
package com.almetix.signature;

import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignatureUtil {

	public static String TAG = "SignatureUtil";
	
	private List<String> protectedDesc = new ArrayList<String>();
	private List<String> protectedData = new ArrayList<String>();
	private List<String> tamperedData = new ArrayList<String>();
	
	private static SignatureUtil instance;
	
	private SignatureUtil(){
		
	}
	public static SignatureUtil getInstance(){
		if(instance == null){
			instance = new SignatureUtil();
		}
		return instance;
	}
	

	/**
	 * 验证文档是否被修改
	 * @param values 待校验的当前文档的域数据
	 * @param signValue 签章之前的域数据
	 * */
	public boolean verify(String[] values, String signValue){
		boolean v = false;
		// Clearing first keeps entries from an earlier call out of this result; the lists are
		// refilled only when tampering is found.
		protectedDesc.clear();
		protectedData.clear();
		tamperedData.clear();
		
		byte[] desDecode;
		try {
			desDecode = Base64.decode(signValue, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "verify" + e.toString());
			// A signValue that is not valid Base64 is reported as tampered, with all three lists
			// left empty.
			return true;
		}
		String desDecodeStr = new String(desDecode);
		
		VerifyResult vr = parseProtectedData(values, desDecodeStr);
		v = vr.isTampered();
		if(v){
			List<TamperedEntry> tamperedList = vr.getTamperedList();
			for(TamperedEntry da:tamperedList){
				protectedDesc.add(da.getDesc());
				protectedData.add(da.getProtectedValue());
				tamperedData.add(da.getTamperedValue());
			}
		}
		return v;
	}
	
	public List<String> getProtectedDesc(){
		return protectedDesc;
	}
	public List<String> getProtectedData(){
		return protectedData;
	}
	public List<String> getTtamperedData(){
		return tamperedData;
	}
	
	/**
	 * Entry i is compared with values[i], and a missing value counts as the empty string, so a
	 * recorded "abc" with too few values is reported as tampered. Values beyond the array's length
	 * are never checked. Recorded \r\n becomes \n before comparing, and any JSON error marks the
	 * result tampered with no entries.
	 */
	private VerifyResult parseProtectedData(String[] values, String singValue) {
		VerifyResult vr = new VerifyResult();
		try {
			JSONObject sign_jsonObject = new JSONObject(singValue);
			
			JSONArray data_jsonarray = sign_jsonObject
					.getJSONArray("protectedData");

			List<TamperedEntry> tamperedList = new ArrayList<TamperedEntry>();
			for(int i=0;i<data_jsonarray.length();i++){
				JSONObject data_jsonObject = data_jsonarray.getJSONObject(i);
				String data_field = data_jsonObject.getString("field");
				String data_desc = data_jsonObject.getString("desc");
				String data_value = data_jsonObject.getString("value");
				
				String actual_data_value = "";
				if(values.length>=i+1){
					actual_data_value = values[i];
				}
				if (!data_value.replace("\r\n", "\n").equals(actual_data_value)) {
					vr.setTampered(true);
					tamperedList.add(new TamperedEntry(data_field, data_desc, data_value, actual_data_value));
				}
			}
			if(!tamperedList.isEmpty()){
				vr.setTamperedList(tamperedList);
			}
		} catch (JSONException e) {
			Log.e(TAG, "parseSignature" + e.toString());
			vr.setTampered(true);
		}
		return vr;
	}
}
