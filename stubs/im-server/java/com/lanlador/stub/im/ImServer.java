package com.lanlador.stub.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanlador.im.common.Command;
import com.lanlador.im.common.ImStatus;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.net.netty.ImPacketCodec;
import com.lanlador.stub.ImData;
import com.lanlador.stub.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.AttributeKey;

/**
 * Stand-in for the IM server: a small working replacement that speaks the app's ImPacket frames
 * (ImPacketCodec) over netty. It logs users in, delivers one-to-one and group chat to whoever is
 * online and keeps the frames of the others until they log in ("imOffline"), makes groups, adds and
 * removes members, renames, sets the notice, hands a group over, lets members leave, and passes
 * friend and join requests and their answers. People, friends and groups are the stub server's
 * tables (ImData), so its HTTP endpoints see every change.
 * Start it with `ImServer [port] [seed file] [http port]` (default 9326 and
 * stubs/server/seed.json; with an http port the stub server runs beside it on the same data).
 */
public class ImServer {
    private static final AttributeKey<String> USER = AttributeKey.valueOf("userId");
    private final ImData data;
    private final Map<String, Channel> online = new ConcurrentHashMap<>();
    private EventLoopGroup boss;
    private EventLoopGroup workers;
    private Channel serverChannel;

    public ImServer(Function<String, JSONArray> tables) {
        data = new ImData(tables);
    }

    public int start(int port) throws InterruptedException {
        boss = new NioEventLoopGroup(1);
        workers = new NioEventLoopGroup(2);
        serverChannel = new ServerBootstrap().group(boss, workers)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new ImPacketCodec(), new Handler());
                    }
                })
                .bind("127.0.0.1", port).sync().channel();
        return ((java.net.InetSocketAddress) serverChannel.localAddress()).getPort();
    }

    public void stop() {
        serverChannel.close().syncUninterruptibly();
        boss.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS);
        workers.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Whether the user has a connection now. */
    public boolean isOnline(String userId) {
        Channel channel = online.get(userId);
        return channel != null && channel.isActive();
    }

    private class Handler extends SimpleChannelInboundHandler<IMMessage> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, IMMessage msg) {
            JSONObject body = JSON.parseObject(msg.text());
            String userId = ctx.channel().attr(USER).get();
            synchronized (data) {
                if (msg.getCommand() == Command.COMMAND_LOGIN_REQ) {
                    login(ctx.channel(), msg, body);
                } else if (userId == null) {
                    reply(ctx.channel(), msg, Command.COMMAND_LOGIN_RESP, status(ImStatus.C10001, "请先登录"));
                } else {
                    handle(ctx.channel(), userId, msg, body);
                }
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            String userId = ctx.channel().attr(USER).get();
            if (userId != null) {
                online.remove(userId, ctx.channel());
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            cause.printStackTrace();
            ctx.close();
        }
    }

    private void login(Channel channel, IMMessage msg, JSONObject body) {
        String userId = body.getString("userId");
        if (data.person(userId) == null) {
            reply(channel, msg, Command.COMMAND_LOGIN_RESP, status(ImStatus.C10001, "用户不存在"));
            return;
        }
        channel.attr(USER).set(userId);
        Channel old = online.put(userId, channel);
        if (old != null && old != channel) {
            old.close();
        }
        JSONObject answer = status(ImStatus.C10000, "登录成功");
        JSONObject user = new JSONObject(true);
        user.put("userId", userId);
        user.put("name", data.name(userId));
        answer.put("user", user);
        reply(channel, msg, Command.COMMAND_LOGIN_RESP, answer);
        // what came while the user was away
        JSONArray offline = data.table("imOffline");
        for (Object o : new ArrayList<>(offline)) {
            JSONObject row = (JSONObject) o;
            if (userId.equals(row.getString("userId"))) {
                channel.writeAndFlush(new IMMessage(Command.forNumber(row.getIntValue("command")), row.getString("body")));
                offline.remove(row);
            }
        }
    }

    private void handle(Channel channel, String userId, IMMessage msg, JSONObject body) {
        switch (msg.getCommand()) {
            case COMMAND_CHAT_REQ:
                chat(channel, userId, msg, body);
                break;
            case COMMAND_CREATE_GROUP_REQ:
                createGroup(channel, userId, msg, body);
                break;
            case COMMAND_ADD_GROUP_MEMBER_REQ:
            case COMMAND_DELETE_GROUP_MEMBER_REQ:
                changeMembers(channel, userId, msg, body);
                break;
            case GROUP_INFORMATION_CHANGE_RESP:
                changeGroup(channel, userId, msg, body);
                break;
            case COMMAND_EXIT_GROUP_REQ:
                exitGroup(channel, userId, msg, body);
                break;
            case COMMAND_DELETE_FRIEND_REQ:
                deleteFriend(channel, userId, msg, body);
                break;
            default:
                reply(channel, msg, msg.getCommand(), status(ImStatus.C10001, "不支持的命令"));
                break;
        }
    }

    private void chat(Channel channel, String userId, IMMessage msg, JSONObject body) {
        int cmd = body.getIntValue("cmd");
        JSONObject chat = new JSONObject(true);
        chat.putAll(body);
        chat.put("id", UUID.randomUUID().toString().replace("-", ""));
        chat.put("from", userId);
        chat.put("fromName", data.name(userId));
        chat.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        String to = body.getString("to");
        if (cmd == Command.COMMAND_ADD_FRIEND_REQ.getNumber() || cmd == Command.COMMAND_JOIN_GROUP_REQ.getNumber()) {
            if (cmd == Command.COMMAND_JOIN_GROUP_REQ.getNumber()) {
                JSONObject group = data.group(body.getString("group_id"));
                if (group == null) {
                    reply(channel, msg, Command.COMMAND_CHAT_RESP, status(ImStatus.C10001, "群不存在"));
                    return;
                }
                if (data.member(group, userId) != null) {
                    reply(channel, msg, Command.COMMAND_CHAT_RESP, status(ImStatus.C10001, "你已在该群中"));
                    return;
                }
                chat.put("groupName", group.getString("groupName"));
                to = group.getString("owner");
                chat.put("to", to);
            } else if (data.person(to) == null || to.equals(userId)) {
                reply(channel, msg, Command.COMMAND_CHAT_RESP, status(ImStatus.C10001, "用户不存在"));
                return;
            } else if (data.friendship(userId, to) != null) {
                reply(channel, msg, Command.COMMAND_CHAT_RESP, status(ImStatus.C10001, "你们已是好友"));
                return;
            }
            push(to, Command.COMMAND_CHAT_REQ, chat);
            reply(channel, msg, Command.COMMAND_CHAT_RESP, ok("申请已发送", chat));
        } else if (cmd == Command.COMMAND_CHANAGE_GROUP_INFO_REQ.getNumber()) {
            if (data.person(to) == null) {
                reply(channel, msg, Command.COMMAND_CHAT_RESP, status(ImStatus.C10001, "用户不存在"));
                return;
            }
            data.addFriends(userId, to);
            reply(channel, msg, Command.COMMAND_CHANAGE_GROUP_INFO_REQ, ok("已添加好友", friend(to)));
            push(to, Command.COMMAND_CHANAGE_GROUP_INFO_REQ, ok("已添加好友", friend(userId)));
        } else if (cmd == Command.COMMAND_CREATE_GROUP_PASS_REQ.getNumber()) {
            JSONObject group = data.group(body.getString("group_id"));
            if (group == null || !userId.equals(group.getString("owner")) || data.person(to) == null) {
                reply(channel, msg, Command.COMMAND_CHAT_RESP, status(ImStatus.C10001, "只有群主可以通过入群申请"));
                return;
            }
            List<String> others = data.memberIds(group);
            if (data.addMember(group, to, null)) {
                push(to, Command.COMMAND_CREATE_GROUP_PASS_REQ, groupCreated(group));
                pushAll(others, userId, Command.COMMAND_JOIN_GROUP_NOTIFY_RESP, members(group, single(to)));
            }
            reply(channel, msg, Command.COMMAND_CHAT_RESP, ok("已同意入群", null));
        } else if (body.getIntValue("chatType") == 1) {
            JSONObject group = data.group(body.getString("group_id"));
            if (group == null || data.member(group, userId) == null) {
                reply(channel, msg, Command.COMMAND_CHAT_RESP, status(ImStatus.C10001, "你不在该群中"));
                return;
            }
            chat.put("groupName", group.getString("groupName"));
            pushAll(data.memberIds(group), userId, Command.COMMAND_CHAT_REQ, chat);
            reply(channel, msg, Command.COMMAND_CHAT_RESP, ok("ok", chat));
        } else {
            if (data.person(to) == null) {
                reply(channel, msg, Command.COMMAND_CHAT_RESP, status(ImStatus.C10001, "用户不存在"));
                return;
            }
            push(to, Command.COMMAND_CHAT_REQ, chat);
            reply(channel, msg, Command.COMMAND_CHAT_RESP, ok("ok", chat));
        }
    }

    private void createGroup(Channel channel, String userId, IMMessage msg, JSONObject body) {
        JSONArray users = body.getJSONArray("users");
        if (users == null || users.isEmpty()) {
            reply(channel, msg, Command.COMMAND_CREATE_GROUP_PASS_REQ, status(ImStatus.C10001, "群成员不能为空"));
            return;
        }
        JSONObject group = data.newGroup(body.getString("name"), userId);
        data.addMember(group, userId, null);
        for (Object o : users) {
            JSONObject user = (JSONObject) o;
            if (data.person(user.getString("id")) != null) {
                data.addMember(group, user.getString("id"), user.getString("nick"));
            }
        }
        reply(channel, msg, Command.COMMAND_CREATE_GROUP_PASS_REQ, groupCreated(group));
        pushAll(data.memberIds(group), userId, Command.COMMAND_CREATE_GROUP_PASS_REQ, groupCreated(group));
    }

    private void changeMembers(Channel channel, String userId, IMMessage msg, JSONObject body) {
        JSONObject group = data.group(body.getString("group_id"));
        if (group == null || !userId.equals(group.getString("owner"))) {
            reply(channel, msg, msg.getCommand(), status(ImStatus.C10001, "只有群主可以管理成员"));
            return;
        }
        boolean add = msg.getCommand() == Command.COMMAND_ADD_GROUP_MEMBER_REQ;
        List<String> before = data.memberIds(group);
        JSONArray changed = new JSONArray();
        for (Object o : body.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            String id = user.getString("id");
            boolean done = add ? data.person(id) != null && data.addMember(group, id, user.getString("nick"))
                    : !id.equals(group.getString("owner")) && data.removeMember(group, id);
            if (done) {
                changed.add(user);
            }
        }
        if (changed.isEmpty()) {
            reply(channel, msg, msg.getCommand(), status(ImStatus.C10001, add ? "所选成员已在群中" : "没有可删除的成员"));
            return;
        }
        reply(channel, msg, msg.getCommand(), status(ImStatus.C10000, add ? "添加成功" : "删除成功"));
        if (add) {
            for (Object o : changed) {
                push(((JSONObject) o).getString("id"), Command.COMMAND_CREATE_GROUP_PASS_REQ, groupCreated(group));
            }
            pushAll(before, userId, Command.COMMAND_JOIN_GROUP_NOTIFY_RESP, members(group, changed));
        } else {
            pushAll(before, userId, Command.COMMAND_EXIT_GROUP_NOTIFY_RESP, members(group, changed));
        }
    }

    private void changeGroup(Channel channel, String userId, IMMessage msg, JSONObject body) {
        JSONObject group = data.group(body.getString("group_id"));
        if (group == null || !userId.equals(group.getString("owner"))) {
            reply(channel, msg, msg.getCommand(), status(ImStatus.C10001, "只有群主可以修改群信息"));
            return;
        }
        String owner = body.getString("owner");
        if (owner != null && data.member(group, owner) == null) {
            reply(channel, msg, msg.getCommand(), status(ImStatus.C10001, "新群主不在群中"));
            return;
        }
        if (body.getString("name") != null) {
            group.put("groupName", body.getString("name"));
        }
        if (body.containsKey("notice")) {
            group.put("notice", body.getString("notice"));
        }
        if (owner != null) {
            group.put("owner", owner);
        }
        reply(channel, msg, msg.getCommand(), status(ImStatus.C10000, "修改成功"));
        JSONObject change = new JSONObject(true);
        change.put("group_id", group.getString("groupId"));
        change.put("name", group.getString("groupName"));
        change.put("notice", group.getString("notice"));
        change.put("owner", group.getString("owner"));
        // to every member, the one who changed it too: the reply carries no group
        pushAll(data.memberIds(group), null, Command.GROUP_INFORMATION_CHANGE_RESP, change);
    }

    private void exitGroup(Channel channel, String userId, IMMessage msg, JSONObject body) {
        JSONObject group = data.group(body.getString("group_id"));
        if (group == null || !data.removeMember(group, userId)) {
            reply(channel, msg, msg.getCommand(), status(ImStatus.C10001, "你不在该群中"));
            return;
        }
        List<String> rest = data.memberIds(group);
        if (rest.isEmpty()) {
            data.table("imGroups").remove(group);
        } else if (userId.equals(group.getString("owner"))) {
            group.put("owner", rest.get(0));
        }
        reply(channel, msg, msg.getCommand(), status(ImStatus.C10000, "已退出群聊"));
        pushAll(rest, userId, Command.COMMAND_EXIT_GROUP_NOTIFY_RESP, members(group, single(userId)));
    }

    private void deleteFriend(Channel channel, String userId, IMMessage msg, JSONObject body) {
        String friendId = body.getString("id");
        if (data.friendship(userId, friendId) == null) {
            reply(channel, msg, msg.getCommand(), status(ImStatus.C10001, "对方不是你的好友"));
            return;
        }
        data.removeFriends(userId, friendId);
        reply(channel, msg, msg.getCommand(), status(ImStatus.C10000, "已删除好友"));
        JSONObject told = new JSONObject();
        told.put("id", userId);
        push(friendId, Command.COMMAND_DELETE_FRIEND_REQ, told);
    }

    private JSONObject groupCreated(JSONObject group) {
        JSONObject extras = new JSONObject(true);
        extras.put("owner", group.getString("owner"));
        extras.put("name", group.getString("groupName"));
        JSONObject groupData = new JSONObject(true);
        groupData.put("group", group.getString("groupId"));
        groupData.put("extras", extras);
        return ok("ok", groupData);
    }

    private JSONObject members(JSONObject group, JSONArray users) {
        JSONObject body = new JSONObject(true);
        body.put("group_id", group.getString("groupId"));
        body.put("name", group.getString("groupName"));
        body.put("users", users);
        return body;
    }

    private JSONArray single(String userId) {
        JSONObject user = new JSONObject(true);
        user.put("id", userId);
        user.put("nick", data.name(userId));
        JSONArray users = new JSONArray();
        users.add(user);
        return users;
    }

    private JSONObject friend(String userId) {
        JSONObject friend = new JSONObject(true);
        friend.put("id", userId);
        friend.put("name", data.name(userId));
        return friend;
    }

    private static JSONObject status(ImStatus status, String msg) {
        JSONObject body = new JSONObject(true);
        body.put("code", status.getCode());
        body.put("msg", msg);
        return body;
    }

    private static JSONObject ok(String msg, Object payload) {
        JSONObject body = status(ImStatus.C10000, msg);
        body.put("data", payload);
        return body;
    }

    private static void reply(Channel channel, IMMessage request, Command command, JSONObject body) {
        IMMessage answer = new IMMessage(command, body.toJSONString());
        answer.setSynSeq(request.getSynSeq());
        channel.writeAndFlush(answer);
    }

    private void pushAll(List<String> userIds, String except, Command command, JSONObject body) {
        for (String id : userIds) {
            if (!id.equals(except)) {
                push(id, command, body);
            }
        }
    }

    /** Sends the frame to the user now, or keeps it until they log in. */
    private void push(String userId, Command command, JSONObject body) {
        Channel channel = online.get(userId);
        if (channel != null && channel.isActive()) {
            channel.writeAndFlush(new IMMessage(command, body.toJSONString()));
            return;
        }
        JSONObject row = new JSONObject(true);
        row.put("userId", userId);
        row.put("command", command.getNumber());
        row.put("body", body.toJSONString());
        data.table("imOffline").add(row);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9326;
        File seed = new File(args.length > 1 ? args[1] : "stubs/server/seed.json");
        Function<String, JSONArray> tables;
        if (args.length > 2) {
            StubServer http = new StubServer(seed);
            http.start(Integer.parseInt(args[2]));
            System.out.println("[stub-server] listening on http://127.0.0.1:" + args[2] + "/");
            tables = http::table;
        } else {
            JSONObject db = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
            tables = name -> {
                if (db.getJSONArray(name) == null) {
                    db.put(name, new JSONArray());
                }
                return db.getJSONArray(name);
            };
        }
        new ImServer(tables).start(port);
        System.out.println("[im-server] listening on 127.0.0.1:" + port);
    }
}
