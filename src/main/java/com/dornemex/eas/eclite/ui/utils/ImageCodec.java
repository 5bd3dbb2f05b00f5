package com.dornemex.eas.eclite.ui.utils;

/** An image a page sends as Base64 text, decoded as Base64Codec decodes it. */
public class ImageCodec extends Base64Codec {
}
