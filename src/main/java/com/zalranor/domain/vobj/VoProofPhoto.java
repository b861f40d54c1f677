/*
 * Value object for one proof photo holding an id, file URL, file name and creation time. The
 * nested Builder collects the same four values and copies them into a new instance through the
 * setters.
 */
package com.zalranor.domain.vobj;

public class VoProofPhoto {

    /**
     * Stored boxed but exposed as int, so getID unboxes and setID autoboxes.
     */
    private Integer id;
    private String szFileUrl;
    private String szFileName;
    private String szCreateTime;

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getSzFileUrl() {
        return szFileUrl;
    }

    public void setSzFileUrl(String szFileUrl) {
        this.szFileUrl = szFileUrl;
    }

    public String getSzFileName() {
        return szFileName;
    }

    public void setSzFileName(String szFileName) {
        this.szFileName = szFileName;
    }

    public String getSzCreateTime() {
        return szCreateTime;
    }

    public void setSzCreateTime(String szCreateTime) {
        this.szCreateTime = szCreateTime;
    }

    /**
     * Each with-method returns the same builder so calls chain, and aVoProofPhoto is the only
     * entry point because the constructor is private.
     */
    public static final class Builder {
        private Integer id;
        private String szFileUrl;
        private String szFileName;
        private String szCreateTime;

        private Builder() {
        }

        public static Builder aVoProofPhoto() {
            return new Builder();
        }

        public Builder withId(Integer id) {
            this.id = id;
            return this;
        }

        public Builder withSzFileUrl(String szFileUrl) {
            this.szFileUrl = szFileUrl;
            return this;
        }

        public Builder withSzFileName(String szFileName) {
            this.szFileName = szFileName;
            return this;
        }

        public Builder withSzCreateTime(String szCreateTime) {
            this.szCreateTime = szCreateTime;
            return this;
        }

        /**
         * setID takes an int, so build unboxes the builder's id, and withId must have been given a
         * non-null value first.
         */
        public VoProofPhoto build() {
            VoProofPhoto voProofPhoto = new VoProofPhoto();
            voProofPhoto.setID(id);
            voProofPhoto.setSzCreateTime(szCreateTime);
            voProofPhoto.setSzFileName(szFileName);
            voProofPhoto.setSzFileUrl(szFileUrl);
            return voProofPhoto;
        }
    }
}
