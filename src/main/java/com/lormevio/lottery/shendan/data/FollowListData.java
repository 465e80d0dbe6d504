/*
 * Pairs one reply's head with its page of followers; the follower fragment reads the head first
 * and skips the rows when the list is null.
 */
package com.lormevio.lottery.shendan.data;

import java.util.List;

/**
 * A page of a god order's followers with its head.
 */
public class FollowListData {
    private FollowBaseInfo baseInfo;
    private List<FollowUser> followList;

    public FollowBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public void setBaseInfo(FollowBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public List<FollowUser> getFollowList() {
        return followList;
    }

    public void setFollowList(List<FollowUser> followList) {
        this.followList = followList;
    }
}
