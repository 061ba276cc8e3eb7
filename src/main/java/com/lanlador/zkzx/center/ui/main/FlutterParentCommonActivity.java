package com.lanlador.zkzx.center.ui.main;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.androidkit.base.BaseActivity;
import com.common.helper.UserHelper;
import com.zkzx.flutter.PageRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Hosts a Flutter page named by the extra "initialRoute" (e.g. "SpaceMainApp"); the other extras
 * (spaceType, orgId, orgName, ...) and the user's token are the page's parameters. The page opens
 * in the Flutter container and this screen closes.
 */
@Route(path = "/Center/FlutterParentCommonActivity")
public class FlutterParentCommonActivity extends BaseActivity<FlutterCommonDelegte> {

    @Override
    protected Class<FlutterCommonDelegte> getDelegateClass() {
        return FlutterCommonDelegte.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        Map<String, Object> params = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!"initialRoute".equals(key)) {
                params.put(key, extras.get(key));
            }
        }
        params.put("token", UserHelper.getInstance().getUserToken());
        PageRouter.openPageByUrl(this, PageRouter.FLUTTER_PAGE_URL + extras.getString("initialRoute"), params);
        finish();
    }
}
