/*
 * Lists the identity names passed in the intent under "UserType" and lets the user pick one.
 * Choosing stores the name in UserHelper and asks the UserService found through ARouter for the
 * main-page path of a list holding just that name. It then navigates there with that one-item
 * list. If navigation returns a Fragment, it replaces this activity's content; otherwise this
 * activity finishes.
 */
package com.lanlador.user.activity.user.identity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.common.helper.UserHelper;
import com.lanlador.bus.service.UserService;
import com.lanlador.user.R;

import java.util.ArrayList;

/**
 * A user with several identities (the login's "UserType" list) picks the one to use; the app then
 * opens that identity's home page.
 */
@Route(path = "/User/IdentityChooseActivity")
public class IdentityChooseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_identity_choose_activity);
        ((TextView) findViewById(R.id.user_identity_title_tv)).setText(R.string.user_identity_choose);
        // The same key is used for the one-item list sent on, so the next page reads the chosen
        // identity the way this page read all of them.
        ArrayList<CharSequence> types = getIntent().getCharSequenceArrayListExtra("UserType");
        ListView list = findViewById(R.id.user_identity_lv);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, types));
        // The adapter shows this same list, so types.get(position) is the tapped item.
        list.setOnItemClickListener((parent, view, position, id) -> choose(types.get(position)));
    }

    private void choose(CharSequence type) {
        // Stored before navigating, so the page opened next already finds the chosen identity in
        // UserHelper.
        UserHelper.getInstance().setUserType(type.toString());
        ArrayList<CharSequence> chosen = new ArrayList<>();
        chosen.add(type);
        String path = ARouter.getInstance().navigation(UserService.class).getMainPage(chosen);
        // navigation(this) returns what the route produced. A Fragment is shown here; anything
        // else, such as the result of an activity route, means this screen is no longer needed.
        Object page = ARouter.getInstance().build(path).withCharSequenceArrayList("UserType", chosen).navigation(this);
        if (page instanceof Fragment) {
            // android.R.id.content is the activity's root container, so the fragment covers the
            // identity list and this activity stays open as its host.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, (Fragment) page).commit();
        } else {
            finish();
        }
    }
}
