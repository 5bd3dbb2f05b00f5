package com.dornemex.emp.shell.bean;

/**
 * The server's password rules: whether the password must be changed, and the pattern a new one
 * must match with the text shown when it does not.
 */
public class Item {

    private final boolean flag;
    private final boolean regexEnabled;
    private final String regex;
    private final String message;

    public Item(boolean flag, boolean regexEnabled, String regex, String message) {
        this.flag = flag;
        this.regexEnabled = regexEnabled;
        this.regex = regex;
        this.message = message;
    }

    public boolean isFlag() {
        return flag;
    }

    public boolean isRegexEnabled() {
        return regexEnabled;
    }

    public String getRegex() {
        return regex;
    }

    public String getMessage() {
        return message;
    }
}
