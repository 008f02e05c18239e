/*
 * Assigns each bindable property name a fixed integer id for the data-binding code.
 * DataBinderMapperImpl.InnerBrLookup maps the same numbers back to names, so the two lists must
 * agree. Id 0, _all, refers to all properties at once.
 */
package com.prilaren.model;

/**
 * A generated class to hold constants for bindable field ids.
 */
public class BR {
    public static final int _all = 0;
    public static final int cardBackTimes = 4;
    public static final int cardFrontTimes = 10;
    public static final int cardOpposite = 6;
    public static final int cardPositive = 14;
    public static final int dateOfBirth = 7;
    public static final int faceImg = 5;
    public static final int faceTimes = 1;
    public static final int gender = 3;
    public static final int idAddr = 2;
    public static final int idNo = 8;
    public static final int maxTimes = 11;
    public static final int pinCode = 13;
    public static final int realName = 12;
    public static final int viewCtrl = 9;
}
