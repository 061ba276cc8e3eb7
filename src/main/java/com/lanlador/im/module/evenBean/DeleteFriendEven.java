package com.lanlador.im.module.evenBean;

/**
 * A friend was deleted (posted sticky).
 */
public class DeleteFriendEven {
    private String deleteId;

    public DeleteFriendEven(String deleteId) {
        this.deleteId = deleteId;
    }

    public String getDeleteId() {
        return deleteId;
    }
}
