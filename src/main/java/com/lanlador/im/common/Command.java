package com.lanlador.im.common;

/**
 * The command numbers of the IM frames. Every body is JSON. A reply carries the SynSequence of
 * its request and a "code" (ImStatus) and "msg"; a frame without SynSequence is a push.
 */
public enum Command {
    /** {userId, token}; answered by COMMAND_LOGIN_RESP. */
    COMMAND_LOGIN_REQ(5),
    /** {code, msg, user:{userId, name}}. */
    COMMAND_LOGIN_RESP(6),
    /** Pushed to a group's owner: someone asks to join (a chat body with cmd 7 and group_id). */
    COMMAND_JOIN_GROUP_REQ(7),
    /** Pushed to a group's members: {group_id, name, users:[{id, nick}]} joined. */
    COMMAND_JOIN_GROUP_NOTIFY_RESP(9),
    /** Pushed to a group's members: {group_id, name, users:[{id, nick}]} left or were removed. */
    COMMAND_EXIT_GROUP_NOTIFY_RESP(10),
    /**
     * A chat body {id, from, to, group_id, chatType (1 group, 2 person), msgType (0 text), content,
     * createTime, cmd}; with a cmd it is a request (23, 7) or its answer (22, 24).
     */
    COMMAND_CHAT_REQ(11),
    /** {code, msg, data: the stored chat body}. */
    COMMAND_CHAT_RESP(12),
    /** {name, users:[{id, nick}]}; answered by COMMAND_CREATE_GROUP_PASS_REQ. */
    COMMAND_CREATE_GROUP_REQ(21),
    /**
     * {code, msg, data:{group, extras:{owner, name}}}: a group was made or someone was let in; also
     * the cmd of the chat body by which an owner lets a person into a group.
     */
    COMMAND_CREATE_GROUP_PASS_REQ(22),
    /** The cmd of a chat body asking to be a friend of "to", or to join the group "to". */
    COMMAND_ADD_FRIEND_REQ(23),
    /** The cmd of a chat body that accepts a friend; answered and pushed as {code, msg, data:{id, name}}. */
    COMMAND_CHANAGE_GROUP_INFO_REQ(24),
    /** {group_id, name, notice, owner}: the group as it is to be; pushed to the members as it is. */
    GROUP_INFORMATION_CHANGE_RESP(25),
    /** {group_id, name, owner, users:[{id, nick}]}: members added by the owner. */
    COMMAND_ADD_GROUP_MEMBER_REQ(26),
    /** {group_id, name, owner, users:[{id, nick}]}: members removed by the owner. */
    COMMAND_DELETE_GROUP_MEMBER_REQ(27),
    /** {group_id}: the sender leaves the group. */
    COMMAND_EXIT_GROUP_REQ(28),
    /** {id}: the sender ends a friendship; the other side is told with the same command. */
    COMMAND_DELETE_FRIEND_REQ(29);

    private final int number;

    Command(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    /** The command of a number, or null. */
    public static Command forNumber(int number) {
        for (Command command : values()) {
            if (command.number == number) {
                return command;
            }
        }
        return null;
    }
}
