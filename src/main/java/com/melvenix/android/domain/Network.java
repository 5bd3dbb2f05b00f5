package com.melvenix.android.domain;

import com.dornemex.eas.eclite.message.company.Company;
import com.dornemex.eas.eclite.message.company.CompanyListResponse;
import com.dornemex.emp.shell.config.ShellPreferences;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A network (company) of the signed-in account, as the network list shows it: the ones it has
 * joined may be entered ("1"), the ones it still waits to enter may not.
 */
public class Network implements Serializable {

    /** The type of the networks the account has joined, and of those it still waits to enter. */
    public static final String TYPE_JOINED = "joined";
    public static final String TYPE_CHECKING = "checking";

    public String name;
    public String sub_domain_name;
    public String type;
    public String isALLowInto;
    public int message_count;

    public String getName() {
        return name;
    }

    public String getSub_domain_name() {
        return sub_domain_name;
    }

    /**
     * The account's networks of the type ("ALL" for all), from the company list the sign-in
     * keeps; none when there is no list.
     */
    public static List<Network> getNetwroks(String filter) {
        List<Network> list = new ArrayList<>();
        String json = ShellPreferences.getInstance().getString("switch_company_list");
        if (json == null || json.isEmpty()) {
            return list;
        }
        try {
            CompanyListResponse companies = CompanyListResponse.parse(new JSONObject(json));
            add(list, companies.getCompanies(), TYPE_JOINED, "1", filter);
            add(list, companies.getOtherCompanies(), TYPE_CHECKING, "0", filter);
        } catch (Exception e) {
            // an unreadable list shows no networks
        }
        return list;
    }

    private static void add(List<Network> list, List<Company> companies, String type, String allowed, String filter) {
        if (!"ALL".equals(filter) && !type.equals(filter)) {
            return;
        }
        for (Company c : companies) {
            Network n = new Network();
            n.name = c.getName();
            n.sub_domain_name = c.getId();
            n.type = type;
            n.isALLowInto = allowed;
            list.add(n);
        }
    }
}
