/*
 * Shows a preview of the authorization record passed in the intent, saves it to the server as soon
 * as the screen opens, and lets the user share a link to it through QQ or WeChat. onCreate reads
 * the AuthorizationMessageBean, fills the delegate with the person data, subscribes to the view
 * model's error and save results, and then starts the save. A non-empty save result becomes
 * transferId, and both share buttons require it before they build the link. The share options sit
 * in a bottom sheet that opens from the transmit button. Any result delivered to onActivityResult
 * is passed to ShareService, after which the screen opens the student's detail page, returns
 * RESULT_OK and closes.
 */
package com.lanlador.zkzx.center.ui.safeCampus.authorize.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.base.BaseActivity;
import com.androidkit.utils.Logger;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lanlador.share.ShareService;
import com.lanlador.zkzx.center.R;
import com.lanlador.zkzx.center.bean.authorize.AuthorizationMessageBean;
import com.lanlador.zkzx.center.ui.safeCampus.authorize.detail.AuthorizeDetailActivity;

public class AuthorizedPreviewActivity extends BaseActivity<AuthorizedPreviewDelegate> {

    /**
     * Also used as the intent extra key for the bean, so startAction and onCreate must use this
     * same constant.
     */
    private static final String TAG = "AuthorizedPreviewActivity";

    /**
     * The caller receives this code in its onActivityResult when saveSuccess finishes this screen
     * with RESULT_OK.
     */
    public static final int REQUEST_CODE = 0b100101101;

    private AuthorizedPreviewViewModel viewModel;

    private BottomSheetDialog mBottomSheet;


    /**
     * 分享到微信
     */
    private static final int WECHAT_SHARE_TYPE = 1;


    /**
     * 分享到QQ
     */
    private static final int QQ_SHARE_TYPE = 2;


    /**
     * Id returned by the save request. It stays null until a non-empty save result arrives, and
     * both share handlers return early while it is empty.
     */
    private String transferId;

    /**
     * Created lazily on the first share and reused after that.
     */
    private ShareService shareUtil;

    private AuthorizationMessageBean messageBean;

    /**
     * Intent extras, refreshed in onNewIntent and handed to the WeChat share call.
     */
    private Bundle bundle;

    /**
     * Started for a result so the caller learns when this flow ends. The bean goes in as a
     * Serializable extra and is read back with getSerializableExtra.
     */
    public static void startAction(Activity ctx, AuthorizationMessageBean data){
        Intent intent = new Intent(ctx, AuthorizedPreviewActivity.class);
        intent.putExtra(TAG, data);
        ctx.startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    protected Class<AuthorizedPreviewDelegate> getDelegateClass() {
        return AuthorizedPreviewDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();
        viewDelegate.setBackListener(v -> finish());
        // messageBean is null if the extra is missing. Only the person block is guarded here.
        messageBean = (AuthorizationMessageBean) getIntent().getSerializableExtra(TAG);
        if (messageBean != null && messageBean.studGranttranPeopleVO!=null){
            viewDelegate.setAuthorizedPersonData(messageBean.studGranttranPeopleVO);
        }
        viewModel = ViewModelProviders.of(this).get(AuthorizedPreviewViewModel.class);
        viewModel.getErrorInfo().observe(this, e-> ToastUtils.show(e.getMessage()));
        // This getter creates the LiveData that the save callback posts into, so it must run
        // before saveAuthorizationData below.
        viewModel.getSaveAuthorizedLiveData(this).observe(this, s->{
            // A null result means the server data was not a string. A null or empty result shows
            // the failure toast and leaves transferId unset, so sharing stays disabled.
            if (!TextUtils.isEmpty(s)){
                transferId = s;
            }else{
                ToastUtils.show("数据保存失败");
            }
        });
        saveAuthorizationData();
        // The sheet's content is the view the delegate inflated in initWidget. Its three options
        // are wired to the handlers below.
        mBottomSheet = new BottomSheetDialog(this);
        mBottomSheet.setContentView(viewDelegate.getBottomView());
        viewDelegate.getBottomView().findViewById(R.id.authorize_way_select_hope).setOnClickListener(v-> onTransmitHope());
        viewDelegate.getBottomView().findViewById(R.id.authorize_way_select_wechat).setOnClickListener(v-> onTransmitWeChat());
        viewDelegate.getBottomView().findViewById(R.id.authorize_way_select_qq).setOnClickListener(v-> onTransmitQQ());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps the extras passed to the WeChat share in step with the latest intent.
        bundle = intent.getExtras();
    }

    /**
     * Opens the detail page, sets the result for the caller, and then finishes, in that order.
     */
    private void saveSuccess() {
        AuthorizeDetailActivity.startAction(this,messageBean.studentId);
        setResult(RESULT_OK,new Intent());
        finish();
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.authorize_user_preview_transmit, v-> showBottomDialog());
    }

    private void showBottomDialog() {
        mBottomSheet.show();
    }

    private void onTransmitHope() {
        mBottomSheet.dismiss();
    }

    private void onTransmitQQ(){
        // With no transfer id there is nothing to link to, so the tap is ignored and the sheet
        // stays open.
        if (TextUtils.isEmpty(transferId)){
            return;
        }
        shareTo(QQ_SHARE_TYPE);
        //处理与QQ的业务
        mBottomSheet.dismiss();
    }

    private void onTransmitWeChat() {
        //处理与微信的业务
        if (TextUtils.isEmpty(transferId)){
            return;
        }
        shareTo(WECHAT_SHARE_TYPE);
        mBottomSheet.dismiss();
    }

    private void saveAuthorizationData(){
        // Round-tripping through a JSON string turns the bean into a fastjson JSONObject keyed by
        // its serialized properties. That is the form the request's addParams takes.
        String jsonString = JSONObject.toJSONString(messageBean);
        viewModel.saveAuthorizationData(JSONObject.parseObject(jsonString));
    }

    /**
     * The link is AUTHORIZE_SHARE_WEB plus "?id=" and the transfer id, so id abc gives
     * "...?id=abc". messageBean must be non-null here; without a studGranttranPeopleVO the people
     * name in the title and the summary are left empty.
     */
    private void shareTo(int type) {
        StringBuilder builder = new StringBuilder(URLS.AUTHORIZE_SHARE_WEB);
        builder.append("?id="+transferId);
        String url = builder.toString();
        boolean hasPeople = messageBean.studGranttranPeopleVO != null;
        String title = "授权"+(hasPeople ? messageBean.studGranttranPeopleVO.peopleName : "")+" 接送"+messageBean.studentName;
        String summary = hasPeople ? messageBean.studGranttranPeopleVO.getPeopleRemark() : "";
        String imageUrl = messageBean.headPicture;

        if (shareUtil==null){
            shareUtil = new ShareService();
        }

        // Type values other than the two constants share nothing.
        if (QQ_SHARE_TYPE ==  type){
            shareUtil.onQQShare(
                    this,
                    1,
                    title,
                    summary,
                    url,
                    imageUrl);
        }else if (WECHAT_SHARE_TYPE == type){
            shareUtil.onWechatShare(
                    this,
                    bundle,
                    1,
                    title,
                    summary,
                    url,
                    imageUrl);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its requestCode. saveSuccess then runs, so any
        // returned result ends this screen.
        Logger.d(TAG,"requestCode="+requestCode+" onActivityResult data="+data);
        shareUtil.setActivityResultData(requestCode,resultCode,data);
        saveSuccess();
    }
}
