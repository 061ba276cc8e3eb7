package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat open SDK (no registry serves it): the API it makes records every request
 * it is asked to send (see {@link #sentRequests()}) and reports it as sent; there is no WeChat app
 * to answer.
 */
public class WXAPIFactory {
    private static final List<BaseReq> SENT = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                SENT.add(req);
                return true;
            }
        };
    }

    /** Stand-in only: every request sent so far, oldest first. */
    public static List<BaseReq> sentRequests() {
        return SENT;
    }
}
