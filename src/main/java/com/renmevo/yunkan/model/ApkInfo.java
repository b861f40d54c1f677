/*
 * Parcelable holder of three strings, version, path and update content, so an instance can be
 * placed in a Parcel and rebuilt through CREATOR.
 */
package com.renmevo.yunkan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ApkInfo implements Parcelable {

    private String Version;
    private String Path;
    private String Content;

    /*版本号*/
    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    /*路径Url*/
    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    /*更新内容*/
    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public ApkInfo() {
    }


    /**
     * Reads in the same order that writeToParcel writes: Version, Path, Content. Changing the
     * order on only one side swaps the values on arrival.
     */
    protected ApkInfo(Parcel in) {
        Version = in.readString();
        Path = in.readString();
        Content = in.readString();
    }


    @Override
    public int describeContents() {
        // Zero because only strings are written, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Version);
        dest.writeString(Path);
        dest.writeString(Content);
    }

    public static final Creator<ApkInfo> CREATOR = new Creator<ApkInfo>() {
        @Override
        public ApkInfo createFromParcel(Parcel in) {
            return new ApkInfo(in);
        }

        @Override
        public ApkInfo[] newArray(int size) {
            return new ApkInfo[size];
        }
    };
}
