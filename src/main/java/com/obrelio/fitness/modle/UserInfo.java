package com.obrelio.fitness.modle;

/**
 * The user's profile as the server sends it. registerTime and trainTime are numbers in text form
 * (days, minutes).
 */
public class UserInfo {
    private String headImg;
    private String nickName;
    private String personSign;
    private String registerTime;
    private String trainTime;

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPersonSign() {
        return personSign;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public String getTrainTime() {
        return trainTime;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPersonSign(String personSign) {
        this.personSign = personSign;
    }
}
