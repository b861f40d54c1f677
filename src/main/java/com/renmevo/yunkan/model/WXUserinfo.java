/*
 * Carries the four WeChat profile strings between screens. writeToParcel writes openid, nickname,
 * headimgurl and unionid in that order, and CREATOR reads them back in the same order into a new
 * instance, so the two lists must change together.
 */
package com.renmevo.yunkan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The WeChat profile handed over after a WeChat sign-in (keys as WeChat names them). It travels
 * in intents both as a Parcelable and as a Serializable.
 */
public class WXUserinfo implements Parcelable, Serializable {

    private String openid;
    private String nickname;
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel layout; createFromParcel has to read in exactly this
        // sequence or the values land in the wrong fields.
        dest.writeString(openid);
        dest.writeString(nickname);
        dest.writeString(headimgurl);
        dest.writeString(unionid);
    }

    public static final Creator<WXUserinfo> CREATOR = new Creator<WXUserinfo>() {
        @Override
        public WXUserinfo createFromParcel(Parcel source) {
            WXUserinfo info = new WXUserinfo();
            info.openid = source.readString();
            info.nickname = source.readString();
            info.headimgurl = source.readString();
            info.unionid = source.readString();
            return info;
        }

        @Override
        public WXUserinfo[] newArray(int size) {
            return new WXUserinfo[size];
        }
    };
}
