/*
 * Holds one ticket kind: a string id, a long scenic spot id and a display name.
 */
package com.lannetix.liuliu.beans;

/** 门票（联票查询时返回余票不足的票种） */
public class Tickets {

    private String sid;
    /**
     * Numeric, unlike sid; an absent value reads back as 0.
     */
    private long scenicSpotSid;
    private String ticketKindName;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public long getScenicSpotSid() {
        return scenicSpotSid;
    }

    public void setScenicSpotSid(long scenicSpotSid) {
        this.scenicSpotSid = scenicSpotSid;
    }

    public String getTicketKindName() {
        return ticketKindName;
    }

    public void setTicketKindName(String ticketKindName) {
        this.ticketKindName = ticketKindName;
    }

}
