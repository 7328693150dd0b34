package com.melmemex.sdk_oversea.bean;

/**
 * Answer to an avatar upload: the URL of the new avatar.
 */
public class AvatarUpload {

    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
