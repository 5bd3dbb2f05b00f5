package com.dornemex.eas.eclite.message.company;

import com.dornemex.eas.eclite.support.net.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The companies of an account: data.companies, the ones it has joined, and data.otherCompanies,
 * the ones it is still entering; each as {"eid": ..., "name": ...}.
 */
public class CompanyListResponse extends Response {

    private ArrayList<Company> companies = new ArrayList<>();
    private ArrayList<Company> otherCompanies = new ArrayList<>();
    private String json = "";

    @Override
    protected void decodeBody(JSONObject bodyJSON) throws Exception {
        json = bodyJSON.toString();
        JSONObject data = bodyJSON.optJSONObject("data");
        if (data != null) {
            companies = readCompanies(data.optJSONArray("companies"));
            otherCompanies = readCompanies(data.optJSONArray("otherCompanies"));
        }
    }

    private static ArrayList<Company> readCompanies(JSONArray array) {
        ArrayList<Company> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.add(new Company(item.optString("eid"), item.optString("name")));
            }
        }
        return list;
    }

    /** Decodes a kept answer, such as the cached company list. */
    public static CompanyListResponse parse(JSONObject json) throws Exception {
        CompanyListResponse response = new CompanyListResponse();
        response.decode(json);
        return response;
    }

    public ArrayList<Company> getCompanies() {
        return companies;
    }

    public ArrayList<Company> getOtherCompanies() {
        return otherCompanies;
    }

    /** The whole answer as it came, to keep as a cache and decode again later. */
    public String getJson() {
        return json;
    }
}
