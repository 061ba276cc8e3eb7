/*
 * One search hit, with an id, a name and an int type. The same id field holds either a user id or
 * a group id, so type decides which one it is.
 */
package com.lanlador.im.module.response;

/**
 * One search hit: a person (type 0) or a group (type 1).
 */
public class SearchData {
    private String id;
    private String name;
    private int type;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
