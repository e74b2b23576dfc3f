/*
 * A greenDAO entity pairing a channel id and a source id with a report address, under an
 * auto-increment key; with no index or unique rule, several rows may share a channel or a source.
 */
package com.norvatix.snowjun.readviewlibrary.db.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/* ***********************************************************
 * 描述 :  固定类型标签（渠道），带上报地址
 * ***********************************************************
 */
@Entity
public class ListTagBean {

    @Id(autoincrement = true)
    private Long id;
    private String channelId;
    private String sourceId;
    private String reportUrl;

    /**
     * The three Strings go channel, source, address, and swapping them still compiles.
     */
    public ListTagBean(Long id, String channelId, String sourceId, String reportUrl) {
        this.id = id;
        this.channelId = channelId;
        this.sourceId = sourceId;
        this.reportUrl = reportUrl;
    }

    public ListTagBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getReportUrl() {
        return this.reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }
}
