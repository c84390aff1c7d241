/*
 * A plain data holder: the three-argument constructor leaves componentId at 0, the four-argument
 * one calls it and then sets the id, and the no-argument form is filled through the setters.
 */
package com.huawei.phoneservicepublic.model.page;

/**
 * One page AssistantActivity can show: the key it is opened with, the content component it
 * lives in, its address inside that component and its title.
 */
public class PageInfo {
    private String key;
    private int componentId;
    private String url;
    private String title;

    public PageInfo() {
    }

    public PageInfo(String key, String url, String title) {
        this.key = key;
        this.url = url;
        this.title = title;
    }

    public PageInfo(String key, int componentId, String url, String title) {
        this(key, url, title);
        // For example, new PageInfo("faq", 6, url, title) ends with componentId 6.
        this.componentId = componentId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getComponentId() {
        return componentId;
    }

    public void setComponentId(int componentId) {
        this.componentId = componentId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
