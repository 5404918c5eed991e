/*
 * Holds a user's profile as six strings with plain getters and setters; UserTouristRouteReviews
 * nests one as the review's author.
 */
package com.lannetix.liuliu.beans;

/** App用户 */
public class AppUser {

    /**
     * Every field starts as null and no setter checks or trims its value, so an unset field reads
     * back as null.
     */
    private String sid;
    private String loginPhoneNumber;
    private String nickName;
    /**
     * Stored as given, with no check that it forms a usable address.
     */
    private String imgUrl;
    private String sex;
    private String email;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getLoginPhoneNumber() {
        return loginPhoneNumber;
    }

    public void setLoginPhoneNumber(String loginPhoneNumber) {
        this.loginPhoneNumber = loginPhoneNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
