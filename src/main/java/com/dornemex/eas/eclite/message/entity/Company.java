package com.dornemex.eas.eclite.message.entity;

/**
 * A company (message.company.Company) under the name the quit screen uses.
 */
public class Company extends com.dornemex.eas.eclite.message.company.Company {
}
