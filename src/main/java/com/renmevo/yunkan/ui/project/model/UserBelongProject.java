/*
 * Carries a user's ID and name together with the projects that user belongs to, and lets Android
 * pass it between components as a Parcelable. writeToParcel writes the fields in a fixed order,
 * and the Parcel constructor reads them back in that same order. The nested BelongProjectModel
 * list is written and rebuilt through that class's own CREATOR. Reordering, adding or removing a
 * field on one side without the other would shift every later read.
 */
package com.renmevo.yunkan.ui.project.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserBelongProject implements Parcelable {

    private String UserID;
    private String UserName;
    /**
     * Stored on its own rather than derived from BelongProjectModelList, and nothing here keeps it
     * equal to the list's size.
     */
    private int BelongProjectCount;
    private List<BelongProjectModel> BelongProjectModelList;

    protected UserBelongProject(Parcel in) {
        UserID = in.readString();
        UserName = in.readString();
        BelongProjectCount = in.readInt();
        // createTypedArrayList uses BelongProjectModel.CREATOR for each item, and it returns null
        // if a null list was written.
        BelongProjectModelList = in.createTypedArrayList(BelongProjectModel.CREATOR);
    }

    /**
     * Android uses this to rebuild instances and arrays from a parcel, so the field must stay
     * public, static and named CREATOR.
     */
    public static final Creator<UserBelongProject> CREATOR = new Creator<UserBelongProject>() {
        @Override
        public UserBelongProject createFromParcel(Parcel in) {
            return new UserBelongProject(in);
        }

        @Override
        public UserBelongProject[] newArray(int size) {
            return new UserBelongProject[size];
        }
    };

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public int getBelongProjectCount() {
        return BelongProjectCount;
    }

    public void setBelongProjectCount(int BelongProjectCount) {
        this.BelongProjectCount = BelongProjectCount;
    }

    public List<BelongProjectModel> getBelongProjectModelList() {
        return BelongProjectModelList;
    }

    public void setBelongProjectModelList(List<BelongProjectModel> BelongProjectModelList) {
        this.BelongProjectModelList = BelongProjectModelList;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(UserID);
        parcel.writeString(UserName);
        parcel.writeInt(BelongProjectCount);
        // A null list is written as a -1 length marker, which the reading side turns back into
        // null.
        parcel.writeTypedList(BelongProjectModelList);
    }

    /**
     * Holds one project's ID, number and name, and its three strings are parcelled in the same
     * order they are read.
     */
    public static class BelongProjectModel implements Parcelable {

        private String ProjectID;
        private String ProjectNo;
        private String ProjectName;

        protected BelongProjectModel(Parcel in) {
            ProjectID = in.readString();
            ProjectNo = in.readString();
            ProjectName = in.readString();
        }

        public static final Creator<BelongProjectModel> CREATOR = new Creator<BelongProjectModel>() {
            @Override
            public BelongProjectModel createFromParcel(Parcel in) {
                return new BelongProjectModel(in);
            }

            @Override
            public BelongProjectModel[] newArray(int size) {
                return new BelongProjectModel[size];
            }
        };

        public String getProjectID() {
            return ProjectID;
        }

        public void setProjectID(String ProjectID) {
            this.ProjectID = ProjectID;
        }

        public String getProjectNo() {
            return ProjectNo;
        }

        public void setProjectNo(String ProjectNo) {
            this.ProjectNo = ProjectNo;
        }

        public String getProjectName() {
            return ProjectName;
        }

        public void setProjectName(String ProjectName) {
            this.ProjectName = ProjectName;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(ProjectID);
            parcel.writeString(ProjectNo);
            parcel.writeString(ProjectName);
        }
    }
}
