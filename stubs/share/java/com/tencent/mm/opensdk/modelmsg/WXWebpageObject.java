package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat open SDK's web page content (see openapi.WXAPIFactory). */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    public WXWebpageObject(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
