package com.dornemex.eas.eclite.ui.utils;

/** Base64 text to bytes, under the name the light-app screen calls: Base64Codec. */
public class Base64 extends Base64Codec {
}
