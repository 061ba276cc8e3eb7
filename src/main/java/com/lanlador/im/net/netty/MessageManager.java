package com.lanlador.im.net.netty;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanlador.im.module.request.IMMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands IM frames to the app on the main thread: a reply to the callback its request was sent
 * with, any other frame to the listeners of its command.
 */
public class MessageManager {
    private static volatile MessageManager instance;
    private final Map<Integer, List<IMCallback>> listeners = new ConcurrentHashMap<>();
    private final Map<Integer, IMCallback> pending = new ConcurrentHashMap<>();

    public static MessageManager getInstance() {
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }
        return instance;
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    public void addOnReceiveListener(int cmd, IMCallback callback) {
        List<IMCallback> list = listeners.get(cmd);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(cmd, list);
        }
        if (!list.contains(callback)) {
            list.add(callback);
        }
    }

    public void removeOnReceiveListener(int cmd, IMCallback callback) {
        List<IMCallback> list = listeners.get(cmd);
        if (list != null) {
            list.remove(callback);
        }
    }

    /** The reply with this SynSequence goes to callback. */
    void expect(int synSeq, IMCallback callback) {
        pending.put(synSeq, callback);
    }

    /** The request was written (failure null) or could not be. */
    void sent(int synSeq, IMCallback callback, Throwable failure) {
        if (failure != null) {
            pending.remove(synSeq);
        }
        if (callback == null) {
            return;
        }
        main().post(() -> {
            if (failure == null) {
                callback.onSuccess();
            } else {
                callback.onFailure(failure);
            }
        });
    }

    void receive(IMMessage message) {
        JSONObject data = JSON.parseObject(message.text());
        IMCallback callback = message.getSynSeq() > 0 ? pending.remove(message.getSynSeq()) : null;
        main().post(() -> {
            if (callback != null) {
                callback.OnReceive(data);
                return;
            }
            List<IMCallback> list = listeners.get(message.getCommand().getNumber());
            if (list != null) {
                for (IMCallback listener : list) {
                    listener.OnReceive(data);
                }
            }
        });
    }

    /** The connection is gone: requests still waiting for a reply fail. */
    void fail(Throwable cause) {
        for (Integer synSeq : pending.keySet()) {
            sent(synSeq, pending.remove(synSeq), cause);
        }
    }

    public interface IMCallback {
        /** The request was written to the server. */
        void onSuccess();

        void onFailure(Throwable throwable);

        /** The reply, or a pushed frame of a listened command. */
        void OnReceive(JSONObject data);
    }

    public abstract static class AbsIMCallback implements IMCallback {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(Throwable throwable) {
        }
    }
}
