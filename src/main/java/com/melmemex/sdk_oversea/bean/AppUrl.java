package com.melmemex.sdk_oversea.bean;

/**
 * The app's web pages: customer support, rating page and forum.
 */
public class AppUrl {

    private String csUrl;
    private String assessUrl;
    private String bbsUrl;

    public String getCsUrl() {
        return csUrl;
    }

    public String getAssessUrl() {
        return assessUrl;
    }

    public String getBbsUrl() {
        return bbsUrl;
    }
}
