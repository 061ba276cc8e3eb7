package com.lanlador.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.exam.shuo.commonlib.utils.ToastUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Shares a link (title, summary, address, picture) to QQ or WeChat through their open SDKs. The
 * QQ answer comes back to the calling activity's onActivityResult, which hands it to
 * {@link #setActivityResultData}.
 */
public class ShareService {
    // The app's registration ids with QQ and WeChat are not in the checkout.
    private static final String QQ_APP_ID = "qq_app_id";
    private static final String WECHAT_APP_ID = "wechat_app_id";

    private final IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            ToastUtils.show("分享成功");
        }

        @Override
        public void onError(UiError error) {
            ToastUtils.show(error.errorMessage);
        }

        @Override
        public void onCancel() {
            ToastUtils.show("分享已取消");
        }
    };

    /**
     * @param type QQ share type, 1 for a link with title, summary and picture
     */
    public void onQQShare(Activity activity, int type, String title, String summary, String url, String imageUrl) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, type);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
        Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext()).shareToQQ(activity, params, qqListener);
    }

    /**
     * Sends the link to a WeChat chat. The picture is not sent: WeChat takes thumbnail bytes, not an
     * address. {@code extras} and {@code type} are not needed for a link.
     */
    public void onWechatShare(Activity activity, Bundle extras, int type, String title, String summary,
                              String url, String imageUrl) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID, true);
        api.registerApp(WECHAT_APP_ID);
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = summary;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public void setActivityResultData(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }
}
