package com.dornemex.eas.eclite.ui.image.checker;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Picture addresses (ui.image.util.ImageUrlChecker), and which kinds of a message's attachments
 * are pictures the gallery shows; the answers are remembered until a chat closes.
 */
public class ImageUrlChecker extends com.dornemex.eas.eclite.ui.image.util.ImageUrlChecker {

    private static final List<String> PICTURE_KINDS =
            Arrays.asList("image", "picture", "jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final Map<String, Boolean> checked = new ConcurrentHashMap<>();

    /** Whether an attachment of the kind (a name or a file extension) is a picture. */
    public static boolean isCheckableType(String type) {
        if (type == null) {
            return false;
        }
        Boolean known = checked.get(type);
        if (known == null) {
            known = PICTURE_KINDS.contains(type.toLowerCase(Locale.US));
            checked.put(type, known);
        }
        return known;
    }

    public static void clearCache() {
        checked.clear();
    }
}
