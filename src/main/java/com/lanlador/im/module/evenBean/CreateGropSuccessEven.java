/*
 * Event object that carries the server's response to a group creation, set through its setter and
 * read by whoever receives the event.
 */
package com.lanlador.im.module.evenBean;

import com.lanlador.im.module.response.GroupCreateIMResponse;

public class CreateGropSuccessEven {


    private GroupCreateIMResponse createGroup;

    public GroupCreateIMResponse getCreateGroup() {
        return createGroup;
    }

    public void setCreateGroup(GroupCreateIMResponse createGroup) {
        this.createGroup = createGroup;
    }
}
