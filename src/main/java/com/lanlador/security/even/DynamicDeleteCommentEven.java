/*
 * Event object that carries the id of a moment whose comment was deleted.
 */
package com.lanlador.security.even;

public class DynamicDeleteCommentEven {
    public String momentId;

    public DynamicDeleteCommentEven(String momentId) {
        this.momentId = momentId;
    }
}
