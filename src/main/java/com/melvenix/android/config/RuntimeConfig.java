package com.melvenix.android.config;

/**
 * Values of the running session that sign-in hands on before they are stored: the token, its
 * secret and the network.
 */
public class RuntimeConfig {

    private static String tmpToken;
    private static String tmpTokenSecret;
    private static String tmpNetwork;

    public static void setTmpToken(String token) {
        tmpToken = token;
    }

    public static void setTmpTokenSecret(String tokenSecret) {
        tmpTokenSecret = tokenSecret;
    }

    public static void setTmpNetwork(String network) {
        tmpNetwork = network;
    }
}
