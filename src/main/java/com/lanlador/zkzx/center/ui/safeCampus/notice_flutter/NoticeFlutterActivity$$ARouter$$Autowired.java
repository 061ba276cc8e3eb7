/*
 * ARouter injector for NoticeFlutterActivity. inject casts the target and fills its
 * package-visible userService by looking up UserService through ARouter. It also looks up a
 * SerializationService into its own field.
 */
package com.lanlador.zkzx.center.ui.safeCampus.notice_flutter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lanlador.bus.service.UserService;

public class NoticeFlutterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Throws ClassCastException if the target is not a NoticeFlutterActivity.
    NoticeFlutterActivity substitute = (NoticeFlutterActivity)target;
    substitute.userService = ARouter.getInstance().navigation(UserService.class);
  }
}
