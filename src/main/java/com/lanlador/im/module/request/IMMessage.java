package com.lanlador.im.module.request;

import com.lanlador.im.common.Command;
import com.lanlador.im.common.ImPacket;

import java.nio.charset.StandardCharsets;

/**
 * An IM frame: a command and a JSON body. synSeq pairs a request with its reply (0: none, a push).
 */
public class IMMessage extends ImPacket {
    private int synSeq;

    public IMMessage(Command command, byte[] body) {
        super(command, body);
    }

    public IMMessage(Command command, String json) {
        this(command, json.getBytes(StandardCharsets.UTF_8));
    }

    public int getSynSeq() {
        return synSeq;
    }

    public void setSynSeq(int synSeq) {
        this.synSeq = synSeq;
    }

    /** The body as text. */
    public String text() {
        return body == null ? "" : new String(body, StandardCharsets.UTF_8);
    }
}
