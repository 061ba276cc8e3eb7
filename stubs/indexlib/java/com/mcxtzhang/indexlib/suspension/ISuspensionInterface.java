package com.mcxtzhang.indexlib.suspension;

/**
 * Stand-in for the indexlib (SuspensionIndexBar) item contract: an item that may open a group
 * under a title band.
 */
public interface ISuspensionInterface {
    /** Whether this item takes part in the title bands. */
    boolean isShowSuspension();

    /** The band title (index letter) of this item. */
    String getSuspensionTag();
}
