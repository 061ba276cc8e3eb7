/*
 * Adds to the status fields of BaseRespond a data object that names the new friend.
 */
package com.lanlador.im.module.response;

/**
 * Reply to a friend pass: data is the new friend.
 */
public class AddFriendSuccessResponse extends BaseRespond {
    private FriendData data;

    public FriendData getData() {
        return data;
    }

    public void setData(FriendData data) {
        this.data = data;
    }

    /**
     * The new friend's id and name as the reply carries them, filled through the setters.
     */
    public static class FriendData {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
