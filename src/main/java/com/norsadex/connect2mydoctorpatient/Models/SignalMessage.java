/*
 * Wraps one message's text with a remote flag and a name letter. Text and remote can be changed
 * later; nameLetter is set only by the three-argument constructor.
 */
package com.norsadex.connect2mydoctorpatient.Models;

public class SignalMessage {

    private String mMessageText;
    private String nameLetter;
    private Boolean remote;

    public SignalMessage(String mMessageText, Boolean remote,String nameLetter) {
        this.mMessageText = mMessageText;
        this.nameLetter = nameLetter;
        this.remote = remote;
    }

    /**
     * Marks the message as local (remote false) and leaves nameLetter null.
     */
    public SignalMessage(String mMessageText) {
        this.mMessageText = mMessageText;
        this.remote = false;
    }

    public String getMessageText() {
        return mMessageText;
    }


    public String nameLetter() {
        return nameLetter;
    }

    public void setMessageText(String mMessageText) {
        this.mMessageText = mMessageText;
    }

    /**
     * Returns a boxed Boolean, so a null passed to the three-argument constructor or to setRemote
     * comes back as null.
     */
    public Boolean isRemote() {
        return remote;
    }

    public void setRemote(Boolean remote) {
        this.remote = remote;
    }

}
