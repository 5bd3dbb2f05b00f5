package com.dornemex.eas.eclite.cache.header;

import java.io.Serializable;

/**
 * What a screen hands on as the "header" of a chat or a profile: the person (or group) it is
 * about, as the opening screen already holds it.
 */
public interface HeaderDataCache extends Serializable {
}
