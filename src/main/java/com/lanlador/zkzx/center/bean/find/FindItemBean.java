/*
 * Plain holder for one list entry: an id, a name, content text and an int drawable, all set once
 * through the constructor.
 */
package com.lanlador.zkzx.center.bean.find;

public class FindItemBean {
    public int id;
    public String name;
    public String content;
    public int drawable;

    public FindItemBean(int id, String name, String content, int drawable) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.drawable = drawable;
    }
}
