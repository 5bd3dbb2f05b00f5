/*
 * Stand-in for the voice SDK's servers (see NativeAgoraAPI): the channels of this process, each
 * with its members in the order they joined and its attributes.
 */
package io.agora;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Channels {
    private static final Map<String, List<AgoraAPI>> members = new LinkedHashMap<>();
    private static final Map<String, Map<String, String>> attrs = new LinkedHashMap<>();
    private static int lastUid;

    private Channels() {
    }

    static synchronized int newUid() {
        return ++lastUid;
    }

    static synchronized List<AgoraAPI> members(String channel) {
        List<AgoraAPI> list = members.get(channel);
        return list == null ? new ArrayList<AgoraAPI>() : new ArrayList<>(list);
    }

    static synchronized void join(String channel, AgoraAPI device) {
        List<AgoraAPI> list = members.get(channel);
        if (list == null) {
            list = new ArrayList<>();
            members.put(channel, list);
        }
        if (!list.contains(device)) {
            list.add(device);
        }
    }

    static synchronized boolean leave(String channel, AgoraAPI device) {
        List<AgoraAPI> list = members.get(channel);
        boolean was = list != null && list.remove(device);
        if (list != null && list.isEmpty()) {
            members.remove(channel);
            attrs.remove(channel);
        }
        return was;
    }

    static synchronized Map<String, String> attrs(String channel) {
        Map<String, String> map = attrs.get(channel);
        if (map == null) {
            map = new LinkedHashMap<>();
            attrs.put(channel, map);
        }
        return map;
    }
}
