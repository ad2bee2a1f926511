package com.sdk.adsdk.infoflow.model;

/**
 * One channel of the content feed, as the ad configuration lists it.
 */
public class InfoChannel {
    public int channelId;
    public String channelName;
}
