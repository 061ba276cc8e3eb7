/*
 * Stand-in for the XG push SDK (com.tencent.android.tpush): what the user tapped, a notification
 * with its title and the custom content (a JSON string) it was sent with.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final String title;
    private final String customContent;

    public XGPushClickedResult(String title, String customContent) {
        this.title = title;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getCustomContent() {
        return customContent;
    }
}
