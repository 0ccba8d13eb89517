package com.lv.imanara.core.module.data;

/**
 * One tab_bar_item of ModuleSetting.xml: its order, the Logic method a tap calls, the window id of
 * the screen it opens, its analytics event, title and badge key.
 */
public class TabBarItemData {
    private int order;
    private String reflectionMethodName;
    private String baseWindowId;
    private String gaEventName;
    private String title;
    private String badge;

    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
    public String getReflectionMethodName() { return reflectionMethodName; }
    public void setReflectionMethodName(String reflectionMethodName) { this.reflectionMethodName = reflectionMethodName; }
    public String getBaseWindowId() { return baseWindowId; }
    public void setBaseWindowId(String baseWindowId) { this.baseWindowId = baseWindowId; }
    public String getGaEventName() { return gaEventName; }
    public void setGaEventName(String gaEventName) { this.gaEventName = gaEventName; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getBadge() { return badge; }
    public void setBadge(String badge) { this.badge = badge; }
}
