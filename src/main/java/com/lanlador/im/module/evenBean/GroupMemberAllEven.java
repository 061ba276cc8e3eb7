package com.lanlador.im.module.evenBean;

import com.lanlador.im.module.response.GroupUserData;

import java.util.List;

/**
 * All members of a group, handed to the member-removal screen (posted sticky).
 */
public class GroupMemberAllEven {
    public List<GroupUserData> groupMember;
}
