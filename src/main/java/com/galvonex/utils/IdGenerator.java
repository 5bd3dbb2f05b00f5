package com.galvonex.utils;

import java.util.UUID;

/** New ids, unique on this device: a random UUID, after the prefix when one is given. */
public final class IdGenerator {

    private IdGenerator() {
    }

    public static String generate(String prefix) {
        String id = UUID.randomUUID().toString().replace("-", "");
        return prefix == null ? id : prefix + id;
    }
}
