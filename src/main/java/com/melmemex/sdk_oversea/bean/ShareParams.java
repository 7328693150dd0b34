/*
 * A mutable set of share fields that the game fills through setters and FacebookShareManager
 * passes, as one object, to AccountApi.share. No value is checked or defaulted here, so any field
 * that is never set stays null.
 */
package com.melmemex.sdk_oversea.bean;

/**
 * What the game shares through Facebook: a comment and a link with its picture, name, description
 * and optional caption.
 */
public class ShareParams {

    private String comment;
    private String link;
    private String linkPicture;
    private String linkName;
    private String linkDescription;
    /**
     * Only the caption is described as optional, yet none of the fields is checked for null in
     * this class.
     */
    private String linkCaption;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkPicture() {
        return linkPicture;
    }

    public void setLinkPicture(String linkPicture) {
        this.linkPicture = linkPicture;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLinkDescription() {
        return linkDescription;
    }

    public void setLinkDescription(String linkDescription) {
        this.linkDescription = linkDescription;
    }

    public String getLinkCaption() {
        return linkCaption;
    }

    public void setLinkCaption(String linkCaption) {
        this.linkCaption = linkCaption;
    }
}
