/*
 * Holds one message-board entry: a type id, body text, call-to-action label, drawable resource id
 * and the Intent that the action launches. MessageBoard builds these and attaches an empty Bundle
 * afterwards, because the constructor never sets the bundle and getBundle returns null until
 * setBundle is called.
 */
package com.zallavia.android.base.messageboard;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.DrawableRes;

public class Message {
    private String mText;
    private Intent mIntent;
    private String mCtaText;
    private int mImage;
    private int mId;
    private Bundle mBundle;

    /**
     * The id carries the MessageBoard message type, for example 1 for the leaflet message.
     */
    public Message(int id,String mText, String mCtaText, @DrawableRes int mImage, Intent mIntent) {
        this.mText = mText;
        this.mCtaText = mCtaText;
        this.mIntent = mIntent;
        this.mId = id;
        this.mImage = mImage;
    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getText() {
        return mText;
    }

    /**
     * Replaces the text that getText returns, despite the different name.
     */
    public void setMessage(String mMessage) {
        this.mText = mMessage;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public void setIntent(Intent mIntent) {
        this.mIntent = mIntent;
    }

    public String getCtaText() {
        return mCtaText;
    }

    public void setCtaText(String mCtaText) {
        this.mCtaText = mCtaText;
    }

    public int getImage() {
        return mImage;
    }

    public void setImage(int mImage) {
        this.mImage = mImage;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setBundle(Bundle mBundle) {
        this.mBundle = mBundle;
    }
}
