package com.dornemex.eas.eclite.domain;

/** An app of the company's portal, under the package name some callers use: the model's CloudAppInfo. */
public class CloudAppInfo extends com.dornemex.eas.eclite.model.CloudAppInfo {
}
