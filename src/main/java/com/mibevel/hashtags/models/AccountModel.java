/*
 * Plain bean for one account: username, password, profile picture URL, full name, numeric user pk
 * and a privacy flag. HomeActivity fills it from SingleTon before calling addUserToFireStore.
 * SharedPreferenceDetails.setUserDetails saves it as the session that getUserDetails later
 * restores.
 */
package com.mibevel.hashtags.models;

public class AccountModel {
    private String username;
    private String password;
    private String profilePicUrl;
    private String fullName;
    /**
     * 0 when unset; HomeActivity treats a zero SingleTon.userPK as no saved session.
     */
    private long userPkId;
    /**
     * A private account is shown an alert instead of placing an order, as
     * CompletedOrdersFragmentTest checks.
     */
    private boolean isPrivate;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public long getUserPkId() {
        return userPkId;
    }

    public void setUserPkId(long userPkId) {
        this.userPkId = userPkId;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }
}
