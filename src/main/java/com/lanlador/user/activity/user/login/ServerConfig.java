package com.lanlador.user.activity.user.login;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.common.constant.URLS;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;

/**
 * Server switch. Creating it points {@link URLS} at the stored server address (this machine
 * when none is stored); {@link #selectServer} lets the user pick another one.
 */
public class ServerConfig {
    static final String KEY_SERVER = "server_base_url";
    /** The servers to choose from; this machine first. */
    static final String[] SERVERS = {URLS.DEFAULT_BASE_URL};

    public ServerConfig() {
        String server = SharedPreferencesUtils.getString(KEY_SERVER, null);
        URLS.setBaseUrl(TextUtils.isEmpty(server) ? URLS.DEFAULT_BASE_URL : server);
    }

    /**
     * Shows the server list with the current one checked; the choice is stored and applied at once.
     */
    public void selectServer(final Activity activity) {
        int checked = -1;
        for (int i = 0; i < SERVERS.length; i++) {
            if (SERVERS[i].equals(URLS.getBaseUrl())) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle("选择服务器")
                .setSingleChoiceItems(SERVERS, checked, (dialog, which) -> {
                    SharedPreferencesUtils.setString(KEY_SERVER, SERVERS[which]);
                    URLS.setBaseUrl(SERVERS[which]);
                    Toast.makeText(activity, SERVERS[which], Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
