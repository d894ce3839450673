/*
 * Holds nine independent on/off flags, one for each notification source, each false until set.
 * They are plain fields behind getters and setters with no checks or links between them, so any
 * combination, including all off, is kept exactly as given.
 */
package com.belnolix.fitblekit.Protocol.Common.Parameter;

/**
 * Describe:代表各App 是否显示
 */

public class FBKParaNotice {
    /**
     * 是否是未接电话
     */
    private boolean isMissedCall;
    /**
     * 是否是邮件通知
     */
    private boolean isMail;
    /**
     * 是否是信息通知
     */
    private boolean isMessage;
    /**
     * 是否是微信通知
     */
    private boolean isWeChat;
    /**
     * 是否是QQ通知
     */
    private boolean isQQ;
    /**
     * 是否时skype 通知
     */
    private boolean isSkype;
    /**
     * 是否是whats app
     */
    private boolean isWhatsAPP;
    /**
     * 是否是faceBook
     */
    private boolean isFaceBook;
    /**
     * 其它消息提醒
     */
    private boolean isOthers;

    /**
     * Getters keep the is prefix of the field while setters drop it; for example, setMissedCall
     * writes isMissedCall.
     */
    public boolean isMissedCall() {
        return isMissedCall;
    }

    public void setMissedCall(boolean missedCall) {
        isMissedCall = missedCall;
    }

    public boolean isMail() {
        return isMail;
    }

    public void setMail(boolean mail) {
        isMail = mail;
    }

    public boolean isMessage() {
        return isMessage;
    }

    public void setMessage(boolean message) {
        isMessage = message;
    }

    public boolean isWeChat() {
        return isWeChat;
    }

    public void setWeChat(boolean weChat) {
        isWeChat = weChat;
    }

    public boolean isQQ() {
        return isQQ;
    }

    public void setQQ(boolean QQ) {
        isQQ = QQ;
    }

    public boolean isSkype() {
        return isSkype;
    }

    public void setSkype(boolean skype) {
        isSkype = skype;
    }

    public boolean isWhatsAPP() {
        return isWhatsAPP;
    }

    public void setWhatsAPP(boolean whatsAPP) {
        isWhatsAPP = whatsAPP;
    }

    public boolean isFaceBook() {
        return isFaceBook;
    }

    public void setFaceBook(boolean faceBook) {
        isFaceBook = faceBook;
    }

    /**
     * isOthers is an ordinary flag like the rest; nothing here derives it from the other eight.
     */
    public boolean isOthers() {
        return isOthers;
    }

    public void setOthers(boolean others) {
        isOthers = others;
    }
}
