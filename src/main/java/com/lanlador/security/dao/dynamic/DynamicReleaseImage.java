/*
 * Pairs an image url with an int index; it implements Serializable directly, and a String plus an
 * int need nothing more to be serialized.
 */
package com.lanlador.security.dao.dynamic;

import java.io.Serializable;

public class DynamicReleaseImage implements Serializable {
    public String url;
    public int index;
}
