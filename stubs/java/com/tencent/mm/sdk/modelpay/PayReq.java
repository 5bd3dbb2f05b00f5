package com.tencent.mm.sdk.modelpay;

/**
 * Stand-in for the old WeChat SDK's payment request (com.tencent.mm.sdk), which no registry
 * serves: the served WeChat SDK's PayReq (com.tencent.mm.opensdk), with the same fields.
 */
public class PayReq extends com.tencent.mm.opensdk.modelpay.PayReq {
}
