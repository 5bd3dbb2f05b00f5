package com.melvenix.stubs;

/** The stand-in's actions of one area of the app; its issue adds them here. */
class MessageActions {

    static void register(BackendServer server) {
    }
}
