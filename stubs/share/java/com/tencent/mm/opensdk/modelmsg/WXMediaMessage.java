package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat open SDK's shared message (see openapi.WXAPIFactory). */
public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
