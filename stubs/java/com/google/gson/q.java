package com.google.gson;

/**
 * Stand-in under the short name that the app's files use for Gson's builder, which no package
 * serves under that name: Dr() leaves HTML characters unescaped, Ds() makes the Gson; both hand
 * on to the served GsonBuilder.
 */
public class q {

    private final GsonBuilder builder = new GsonBuilder();

    public q Dr() {
        builder.disableHtmlEscaping();
        return this;
    }

    public Gson Ds() {
        return builder.create();
    }
}
