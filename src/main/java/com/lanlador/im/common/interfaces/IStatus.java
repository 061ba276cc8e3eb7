package com.lanlador.im.common.interfaces;

/**
 * A status of an IM reply.
 */
public interface IStatus {
    int getCode();

    String getMsg();
}
