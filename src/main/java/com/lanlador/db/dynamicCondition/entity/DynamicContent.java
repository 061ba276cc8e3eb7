/*
 * Room query result that pairs one moment row with every comment row and every praise row whose
 * momentId equals the moment's bid.
 */
package com.lanlador.db.dynamicCondition.entity;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

/**
 * A moment together with its comments and praises.
 */
public class DynamicContent {
    @Embedded
    public DynamicCondition condition;

    @Relation(parentColumn = "bid", entityColumn = "momentId")
    public List<DynamicComment> comments;

    @Relation(parentColumn = "bid", entityColumn = "momentId")
    public List<DynamicPraise> praises;
}
