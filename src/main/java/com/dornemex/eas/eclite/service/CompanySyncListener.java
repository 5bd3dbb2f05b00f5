package com.dornemex.eas.eclite.service;

/**
 * Told that the account's list of companies (work circles) changed on the server.
 */
public interface CompanySyncListener {

    void onCompanyListChanged();
}
