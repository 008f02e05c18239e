/*
 * Holds the data for an identity check so layouts can bind to it: image strings, personal fields,
 * match results and three attempt counters. The @Bindable values notify observers from their
 * setters or consume methods, so bound views refresh. Matchscore, conf, match, userId,
 * aadhaarFrontStr and isMatchSuccess are plain fields that notify nobody. The counters start at 0
 * while maxTimes starts at 3, so setKycTimes must run before the consume methods count down from a
 * real limit.
 */
package com.prilaren.model.viewModel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.prilaren.model.BR;

public class KycVM extends BaseObservable {
    /**
     * Plain match-result values, kept without change notification, so a view bound to them would
     * not refresh on set.
     */
    private String matchscore;
    private String conf;
    private String match;

    public String getAadhaarFrontStr() {
        return aadhaarFrontStr;
    }

    public void setAadhaarFrontStr(String aadhaarFrontStr) {
        this.aadhaarFrontStr = aadhaarFrontStr;
    }

    private String aadhaarFrontStr;
    private String faceImg;
    private String cardPositive;
    private String cardOpposite;
    private String realName;
    private String idNo;
    private String dateOfBirth;
    private String gender;
    private String pinCode;
    private String idAddr;
    /**
     * The face attempts left, set by setKycTimes and lowered by consumeFaceTimes.
     */
    private int faceTimes;
    private int cardFrontTimes ;//剩余次数
    private int cardBackTimes ;//剩余次数
    private int maxTimes = 3;//最大次数
    private String userId;
    private boolean isMatchSuccess;

    /**
     * Resets all three counters to the same limit and notifies all four properties, so views
     * showing either the limit or an attempt count redraw. For example, setKycTimes(3) followed by
     * consumeFaceTimes(1) leaves face at 2 and both card counters at 3.
     */
    public void setKycTimes(int maxTimes){
        this.maxTimes = maxTimes;
        faceTimes = maxTimes;
        cardFrontTimes = maxTimes;
        cardBackTimes = maxTimes;
        notifyPropertyChanged(BR.maxTimes);
        notifyPropertyChanged(BR.faceTimes);
        notifyPropertyChanged(BR.cardFrontTimes);
        notifyPropertyChanged(BR.cardBackTimes);
    }

    /**
     * Subtracts with no lower bound: with 1 left, consuming 2 gives -1, so callers compare against
     * zero themselves.
     */
    public void consumeFaceTimes(int times){
        faceTimes -= times;
        notifyPropertyChanged(BR.faceTimes);
    }
    public void consumeCardFrontTimes(int times){
        cardFrontTimes -= times;
        notifyPropertyChanged(BR.cardFrontTimes);
    }
    public void consumeCardBackTimes(int times){
        cardBackTimes -= times;
        notifyPropertyChanged(BR.cardBackTimes);
    }
    public String getMatchscore() {
        return matchscore;
    }

    public void setMatchscore(String matchscore) {
        this.matchscore = matchscore;
    }

    public String getConf() {
        return conf;
    }

    public void setConf(String conf) {
        this.conf = conf;
    }

    public String getMatch() {
        return match;
    }

    public void setMatch(String match) {
        this.match = match;
    }

    @Bindable
    public int getFaceTimes() {
        return faceTimes;
    }

    @Bindable
    public int getCardFrontTimes() {
        return cardFrontTimes;
    }

    @Bindable
    public int getCardBackTimes() {
        return cardBackTimes;
    }

    @Bindable
    public int getMaxTimes() {
        return maxTimes;
    }

    @Bindable
    public String getFaceImg() {
        return faceImg;
    }

    @Bindable
    public String getCardPositive() {
        return cardPositive;
    }

    @Bindable
    public String getCardOpposite() {
        return cardOpposite;
    }

    @Bindable
    public String getRealName() {
        return realName;
    }

    @Bindable
    public String getIdNo() {
        return idNo;
    }

    @Bindable
    public String getDateOfBirth() {
        return dateOfBirth;
    }

    @Bindable
    public String getGender() {
        return gender;
    }

    @Bindable
    public String getPinCode() {
        return pinCode;
    }

    @Bindable
    public String getIdAddr() {
        return idAddr;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Assigns before notifying, so observers that read the getter during the callback see the new
     * image.
     */
    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
        notifyPropertyChanged(BR.faceImg);
    }

    public void setCardPositive(String cardPositive) {
        this.cardPositive = cardPositive;
        notifyPropertyChanged(BR.cardPositive);
    }

    public void setCardOpposite(String cardOpposite) {
        this.cardOpposite = cardOpposite;
        notifyPropertyChanged(BR.cardOpposite);
    }

    public void setRealName(String realName) {
        this.realName = realName;
        notifyPropertyChanged(BR.realName);
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
        notifyPropertyChanged(BR.idNo);
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
        notifyPropertyChanged(BR.dateOfBirth);
    }

    public void setGender(String gender) {
        this.gender = gender;
        notifyPropertyChanged(BR.gender);
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
        notifyPropertyChanged(BR.pinCode);
    }

    public void setIdAddr(String idAddr) {
        this.idAddr = idAddr;
        notifyPropertyChanged(BR.idAddr);
    }

    /**
     * Sets the value without notification, unlike the bound setters above.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMatchSuccess(boolean matchSuccess) {
        isMatchSuccess = matchSuccess;
    }
}
