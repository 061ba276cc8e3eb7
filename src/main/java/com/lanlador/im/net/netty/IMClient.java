/*
 * Keeps one TCP connection per logged-in user over Netty and sends the login request as soon as
 * the connect succeeds. Calls to send made before the login reply are queued in waiting. onLogin
 * then writes the queue or fails it. Every written frame gets a fresh SynSequence, and the
 * callback is registered with MessageManager under that number so the reply reaches it. Closing, a
 * failed connect or logout fail the queued sends and all pending replies through closed().
 */
package com.lanlador.im.net.netty;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.androidkit.utils.Logger;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.im.common.Command;
import com.lanlador.im.common.ImStatus;
import com.lanlador.im.module.request.IMMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

/**
 * The connection to the IM server (URLS.IM_HOST, URLS.IM_PORT) for the logged-in user. It logs in
 * right after connecting; what is sent before the login is answered waits for it. Frames that
 * arrive go to the {@link MessageManager}.
 */
public class IMClient {
    private static final String TAG = "IMClient";
    /**
     * getInstance builds the shared client. The constructor also allows clients with their own
     * manager.
     */
    private static volatile IMClient instance;

    private final MessageManager manager;
    /**
     * incrementAndGet makes the first sequence 1, so every written frame carries a SynSequence
     * above 0 and ImPacketCodec always writes it.
     */
    private final AtomicInteger seq = new AtomicInteger();
    /**
     * Each entry is {IMMessage, IMCallback}, kept from send until onLogin or closed() takes the
     * whole list.
     */
    private final List<Object[]> waiting = new ArrayList<>();
    private EventLoopGroup group;
    /**
     * The field is volatile because write and isConnected read it without holding the lock.
     */
    private volatile Channel channel;
    private String userId;
    private volatile boolean loggedIn;

    public static IMClient getInstance() {
        if (instance == null) {
            synchronized (IMClient.class) {
                if (instance == null) {
                    MessageManager manager = MessageManager.getInstance();
                    ChatReceiver receiver = new ChatReceiver();
                    // ChatReceiver is registered before the client exists, so stored chat data is
                    // updated by the first listener added for these commands.
                    for (Command command : ChatReceiver.COMMANDS) {
                        manager.addOnReceiveListener(command.getNumber(), receiver);
                    }
                    instance = new IMClient(manager);
                }
            }
        }
        return instance;
    }

    /** A connection of its own, handing its frames to manager. */
    public IMClient(MessageManager manager) {
        this.manager = manager;
    }

    /** Connects as the logged-in user; nothing happens without one or when already connected. */
    public void connect() {
        String id = UserHelper.getInstance().getUserId();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        connect(URLS.IM_HOST, URLS.IM_PORT, id, UserHelper.getInstance().getUserToken());
    }

    public synchronized void connect(String host, int port, String userId, String token) {
        // The same user with a channel already set, connected or still connecting, is a no-op. A
        // different user tears the old connection down through logout first.
        if (channel != null && userId.equals(this.userId)) {
            return;
        }
        logout();
        this.userId = userId;
        // Each connection gets its own one-thread event loop, which logout shuts down.
        group = new NioEventLoopGroup(1);
        ChannelFuture future = new Bootstrap().group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10000)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new ImPacketCodec(), new Inbound());
                    }
                })
                .connect(host, port);
        // The channel is set before the connect completes, so send sees a non-null channel and
        // queues instead of starting another connect.
        channel = future.channel();
        future.addListener(f -> {
            if (!f.isSuccess()) {
                Logger.e(TAG, "connect failed: " + f.cause());
                synchronized (this) {
                    // This check ignores a failure from an attempt that a later connect or logout
                    // has already replaced, so it cannot wipe the newer state.
                    if (future.channel() == channel) {
                        closed(f.cause());
                    }
                }
                return;
            }
            JSONObject login = new JSONObject();
            login.put("userId", userId);
            login.put("token", token);
            // The login frame goes through write rather than send, because send would queue it
            // behind the login it is waiting for.
            write(new IMMessage(Command.COMMAND_LOGIN_REQ, login.toJSONString()), new MessageManager.AbsIMCallback() {
                @Override
                public void OnReceive(JSONObject data) {
                    onLogin(data);
                }
            });
        });
    }

    private void onLogin(JSONObject data) {
        List<Object[]> sends;
        synchronized (this) {
            // Only code C10000 counts as logged in. On any other code the channel is closed and
            // each queued send fails with the server's "msg".
            loggedIn = data.getIntValue("code") == ImStatus.C10000.getCode();
            if (!loggedIn && channel != null) {
                channel.close();
            }
            // The queue is copied and cleared under the lock, and the writes happen outside it.
            sends = new ArrayList<>(waiting);
            waiting.clear();
        }
        Logger.d(TAG, "login " + userId + ": " + data);
        for (Object[] send : sends) {
            if (loggedIn) {
                write((IMMessage) send[0], (MessageManager.IMCallback) send[1]);
            } else {
                manager.sent(0, (MessageManager.IMCallback) send[1], new IOException(data.getString("msg")));
            }
        }
    }

    public boolean isConnected() {
        return loggedIn && channel != null && channel.isActive();
    }

    /** Sends msg; callback hears whether it was written and gets the reply. Connects when needed. */
    public void send(IMMessage msg, MessageManager.IMCallback callback) {
        synchronized (this) {
            if (!loggedIn) {
                waiting.add(new Object[]{msg, callback});
                // connect() does nothing without a user id, so the channel can still be null here.
                // The request then fails at once with sequence 0.
                if (channel == null) {
                    connect();
                }
                if (channel == null) {
                    waiting.clear();
                    manager.sent(0, callback, new IOException("not logged in"));
                }
                return;
            }
        }
        write(msg, callback);
    }

    private void write(IMMessage msg, MessageManager.IMCallback callback) {
        Channel ch = channel;
        // The sequence is set and the callback registered before writeAndFlush, so a reply that
        // comes back quickly finds its callback.
        int synSeq = seq.incrementAndGet();
        msg.setSynSeq(synSeq);
        if (callback != null) {
            manager.expect(synSeq, callback);
        }
        if (ch == null) {
            manager.sent(synSeq, callback, new IOException("not connected"));
            return;
        }
        // The write outcome reaches the callback. On failure MessageManager.sent also drops the
        // pending reply entry.
        ch.writeAndFlush(msg).addListener(f -> manager.sent(synSeq, callback, f.cause()));
    }

    /** Closes the connection and forgets the user. */
    public void logout() {
        Channel ch;
        EventLoopGroup g;
        // State is cleared under the lock, while closing the channel and shutting down the loop
        // happen outside it. Because the channel is nulled first, the later channelInactive of
        // this channel no longer matches and does not report a second close.
        synchronized (this) {
            loggedIn = false;
            userId = null;
            ch = channel;
            g = group;
            if (ch != null) {
                closed(new IOException("logged out"));
            }
            channel = null;
            group = null;
        }
        if (ch != null) {
            ch.close();
        }
        if (g != null) {
            // The quiet period is 0 and the timeout 1 second, so the loop stops almost at once.
            g.shutdownGracefully(0, 1, TimeUnit.SECONDS);
        }
    }

    /**
     * Queued sends fail with sequence 0 because they never got one. Then manager.fail fails every
     * request still waiting for a reply.
     */
    private synchronized void closed(Throwable cause) {
        loggedIn = false;
        channel = null;
        List<Object[]> sends = new ArrayList<>(waiting);
        waiting.clear();
        for (Object[] send : sends) {
            manager.sent(0, (MessageManager.IMCallback) send[1], cause);
        }
        manager.fail(cause);
    }

    private class Inbound extends SimpleChannelInboundHandler<IMMessage> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, IMMessage msg) {
            manager.receive(msg);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            // Only the current channel's close counts. A channel that a reconnect or logout has
            // already replaced is ignored.
            if (ctx.channel() == channel) {
                closed(new IOException("connection closed"));
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            Logger.e(TAG, "connection error: " + cause);
            // Closing the channel here leads to channelInactive, which reports the closure.
            ctx.close();
        }
    }
}
