/*
 * A background IntentService that handles each intent by reading the "USER_ID_MAP" extra and
 * calling insert on the shared database's user DAO.
 */
package com.lanlador.security.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.ArrayMap;

import com.lanlador.db.BaseDatabase;

public class DynamicService extends IntentService{

    public DynamicService() {
        super("DynamicService");
    }

    public DynamicService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ArrayMap<String, String> arrayMap = (ArrayMap<String, String>) (Object) intent.getParcelableExtra("USER_ID_MAP");
        BaseDatabase database = BaseDatabase.getInstance();
        database.userDao().insert(null);

    }
    
}
