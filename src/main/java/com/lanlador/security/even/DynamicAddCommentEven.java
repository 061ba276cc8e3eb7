/*
 * Event object that carries one newly added moment comment to whoever receives it.
 */
package com.lanlador.security.even;

import com.lanlador.db.dynamicCondition.entity.DynamicComment;

public class DynamicAddCommentEven {
    public DynamicComment comment;

    public DynamicAddCommentEven(DynamicComment comment) {
        this.comment = comment;
    }
}
