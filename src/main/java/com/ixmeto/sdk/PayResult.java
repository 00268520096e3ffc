/*
 * Collects the outcome of one payment attempt in a chainable object. Each transfor* method maps
 * one channel's own code into a shared set of four-digit resultCode strings. Some of them leave
 * resultCode unchanged for codes they don't list, and others overwrite it with "4009". setMode
 * also fills accessMethod, and transforMessage builds a message prefixed with payType. build()
 * dismisses the pay view through BocAasPayManager and returns the object as Gson JSON, so it has a
 * side effect and does more than serialize.
 */
package com.ixmeto.sdk;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 包装类用于输出所有挂接的支付接口的支付结果
 */
public class PayResult {
    /**
     * Put in front of every message built by transforMessage, so it should be set first. If it is
     * unset, the message begins with "null:".
     */
    private String payType;
    private String message;
    private String accessMethod;//聚合、收银台
    /**
     * Written by setResultCode or by one of the transfor* mappers. Whichever of these runs last
     * decides the value.
     */
    private String resultCode;

    private String mode;

    public String getPayType() {
        return payType;
    }

    public PayResult setPayType(String payType) {
        this.payType = payType;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public PayResult setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getAccessMethod() {
        return accessMethod;
    }

    /**
     * Private, so accessMethod changes only through setMode and always follows the mode it maps.
     */
    private void setAccessMethod(String accessMethod) {
        this.accessMethod = accessMethod;
    }

    public String getResultCode() {
        return resultCode;
    }

    public PayResult setResultCode(String resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    /**
     * Codes not listed, such as -1, leave resultCode as it was. That can be a value set earlier,
     * or null if none was ever set.
     */
    public PayResult transforWeChatResultCode(int errCode){
        switch (errCode){
            case 0:
                this.resultCode = "2000";
                break;
            case -2:
                this.resultCode = "4004";
                break;
            case -4:
                this.resultCode = "1005";
                break;
            case -99:
                this.resultCode = "4006";
                break;
            case -5:
                this.resultCode = "4010";
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * A switch on a String throws NullPointerException when errCode is null. "5000" and "6004"
     * both become "4009", and unlisted codes keep the previous resultCode.
     */
    public PayResult transforAlipayResultCode(String errCode){
        switch (errCode){
            case "9000":
                this.resultCode = "2000";
                break;
            case "4000":
                this.resultCode = "4005";
                break;
            case "5000":
            case "6004":
                this.resultCode = "4009";
                break;
            case "6001":
                this.resultCode = "4004";
                break;
            case "8000":
                this.resultCode = "4201";
                break;
            case "6002":
                this.resultCode = "4202";
                break;
            default:
                break;
        }
        return this;
    }

    public boolean isNotInstallApp(){
        // TextUtils.equals is null-safe, so this returns false while resultCode is still unset.
        return TextUtils.equals(this.resultCode,"4006");
    }

    /**
     * Unlike the WeChat and Alipay mappers, the default branch writes "4009", so resultCode is
     * always set afterwards. Four different inputs all collapse to "4002", and "4006" passes
     * through unchanged.
     */
    public PayResult transforMpayResultCode(String errCode){
        switch (errCode){
            case "9000":
                this.resultCode = "2000";
                break;
            case "1000":
            case "0001":
            case "4004":
            case "4044":
                this.resultCode = "4002";
                break;
            case "5000":
            case "6002":
                this.resultCode = "4009";
                break;
            case "6001":
                this.resultCode = "4004";
                break;
            case "4000":
                this.resultCode = "4005";
                break;
            case "4006":
                this.resultCode = "4006";
                break;
            default:
                this.resultCode = "4009";
                break;
        }
        return this;
    }

    /**
     * -2 and -3 both become "4006". Any unlisted value, for example 5, becomes "4009".
     */
    public PayResult transforTFBPayResultCode(int errCode){
        switch (errCode){
            case 0:
                this.resultCode = "2000";
                break;
            case -1:
                this.resultCode = "4008";
                break;
            case -2:
            case -3:
                this.resultCode = "4006";
                break;
            case -4:
                this.resultCode = "4002";
                break;
            default:
                this.resultCode = "4009";
                break;
        }
        return this;
    }

    /**
     * Every input gets a value: the nine listed codes map one by one, and anything else, such as
     * "3000", becomes "4009".
     */
    public PayResult transforLusoPayResultCode(String errCode){
        switch (errCode){
            case "0000":
                this.resultCode = "2000";
                break;
            case "2003":
                this.resultCode = "4002";
                break;
            case "1001":
                this.resultCode = "4202";
                break;
            case "1002":
                this.resultCode = "4006";
                break;
            case "1003":
                this.resultCode = "4008";
                break;
            case "1004":
                this.resultCode = "4005";
                break;
            case "2001":
                this.resultCode = "4009";
                break;
            case "2002":
                this.resultCode = "4201";
                break;
            case "1005":
                this.resultCode = "4007";
                break;
            default:
                this.resultCode = "4009";
                break;
        }
        return this;
    }

    /**
     * Like the WeChat mapper, codes that are not listed leave resultCode untouched instead of
     * falling back to "4009".
     */
    public PayResult transforBocPayResultCode(String errCode){
        switch (errCode){
            case "000000":
                this.resultCode = "2000";
                break;
            case "999998":
                this.resultCode = "3004";
                break;
            case "999999":
                this.resultCode = "4006";
                break;
            case "999997":
                this.resultCode = "4002";
                break;
            case "999996":
                this.resultCode = "4008";
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * Accepts the two-digit channel codes and also "4002" and "4006", which are already in the
     * shared form and pass through unchanged.
     */
    public PayResult transforGaldeRioResultCode(String errCode){
        switch (errCode){
            case "00":
                this.resultCode = "2000";
                break;
            case "01":
                this.resultCode = "4004";
                break;
            case "02":
                this.resultCode = "4009";
                break;
            case "4002":
                this.resultCode = "4002";
                break;
            case "4006":
                this.resultCode = "4006";
                break;
            default:
                this.resultCode = "4009";
                break;
        }

        return this;
    }

    /**
     * Only three codes pass through. Anything else, including "2000", becomes "4009".
     */
    public PayResult transforICBCResultCode(String errCode){
        switch (errCode){
            case "4002":
                this.resultCode = "4002";
                break;
            case "4201":
                this.resultCode = "4201";
                break;
            case "4006":
                this.resultCode = "4006";
                break;
            default:
                this.resultCode = "4009";
                break;
        }
        return this;
    }

    /**
     * "Y" and "N" are mapped, "4002" and "4006" pass through, and all other inputs become "4009".
     */
    public PayResult transforBNUResultCode(String errCode){
        switch (errCode){
            case "4002":
                this.resultCode = "4002";
                break;
            case "4006":
                this.resultCode = "4006";
                break;
            case "Y":
                this.resultCode = "2000";
                break;
            case "N":
                this.resultCode = "4005";
                break;
            default:
                this.resultCode = "4009";
                break;
        }
        return this;
    }

    public String getMode() {
        return mode;
    }

    public PayResult setMode(String mode) {
        // The field is assigned before the switch, so a null mode is stored and then throws
        // NullPointerException. Modes other than the two listed keep the previous accessMethod.
        this.mode = mode;
        switch (mode){
            case "Polymeric":
                setAccessMethod("聚合模式");
                break;
            case "Payment":
                setAccessMethod("收银台模式");
                break;
            default:
                break;
        }
        return this;
    }

    /**
     * For example, payType "X" with defMessage "4009" and message "timeout" gives
     * "X:4009_timeout". A null or empty message gives "X:4009".
     */
    public PayResult transforMessage(String message,String defMessage){
        if(TextUtils.isEmpty(message)){
            this.message = payType + ":" + defMessage;
        }else{
            this.message = payType + ":" + defMessage + "_"+ message;
        }
        return this;
    }

    public String build(){
        // Every call dismisses the pay view, so call build once, when the result is delivered.
        // Gson skips null fields by default, so unset values are left out of the JSON.
        BocAasPayManager.manager.dismissPayView();
        return new Gson().toJson(this);
    }
}
