/*
 * Shows three switches for notice, sound and vibration reminders and keeps each in shared
 * preferences. bindSwitch reads a key's stored value, treating a missing key as on. It writes the
 * new value back each time the user flips the switch.
 */
package com.lanlador.user.activity.setting;

import android.widget.Switch;

import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.lanlador.user.R;

/**
 * Reminder settings: each switch is kept in the shared preferences under its key (on by default).
 */
public class ReminderSettingActivity extends BaseTitleActivity {
    /**
     * These strings are the stored names of the settings. If one is renamed, the old stored value
     * is no longer read and the switch falls back to on.
     */
    private static final String KEY_NOTICE = "reminder_notice";
    private static final String KEY_SOUND = "reminder_sound";
    private static final String KEY_VIBRATE = "reminder_vibrate";

    @Override
    protected int getContentView() {
        return R.layout.user_activity_reminder_setting;
    }

    @Override
    protected void initView() {
        setTitle("提醒设置");
        bindSwitch(R.id.reminder_notice_switch, KEY_NOTICE);
        bindSwitch(R.id.reminder_sound_switch, KEY_SOUND);
        bindSwitch(R.id.reminder_vibrate_switch, KEY_VIBRATE);
    }

    private void bindSwitch(int id, String key) {
        Switch view = findViewById(id);
        // setChecked runs before the listener is attached, so loading the stored state does not
        // write it back.
        view.setChecked(SharedPreferencesUtils.getBoolean(key, true));
        view.setOnCheckedChangeListener((buttonView, isChecked) -> SharedPreferencesUtils.setBoolean(key, isChecked));
    }
}
