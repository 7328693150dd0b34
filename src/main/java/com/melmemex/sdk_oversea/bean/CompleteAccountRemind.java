package com.melmemex.sdk_oversea.bean;

/**
 * Whether a temporary account should be reminded to complete itself (remind 1).
 */
public class CompleteAccountRemind {

    private int remind;

    public int getRemind() {
        return remind;
    }
}
