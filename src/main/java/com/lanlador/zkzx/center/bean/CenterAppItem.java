/*
 * Serializable holder for one app entry: the constructor sets title, drawable, isNative and
 * router, while id stays 0 until assigned.
 */
package com.lanlador.zkzx.center.bean;

import java.io.Serializable;

public class CenterAppItem implements Serializable {

    public String title;
    public int drawable;
    public int isNative;
    public String router;
    public int id;

    public CenterAppItem(int isNative,String router, int drawable, String title) {
        this.title = title;
        this.drawable = drawable;
        this.isNative = isNative;
        this.router = router;
    }
}
