/*
 * Holds thirteen independent show flags for the entries of a record menu. Every flag starts true,
 * so a new object shows every entry until a setter turns one off. Nothing here links one flag to
 * another or counts how many are on.
 */
package com.renmevo.yunkan.model;

public class RecordMenu {
    /**
     * Each flag defaults to true. To hide an entry, call its setter with false.
     */
    private boolean isShowKK = true;
    private boolean isShowHC = true;
    private boolean isShowYT = true;
    private boolean isShowSW = true;
    private boolean isShowDT = true;
    private boolean isShowBG = true;
    private boolean isShowQY = true;
    private boolean isShowFK = true;
    private boolean isShowZK = true;
    private boolean isShowYX = true;
    private boolean isShowZX = true;
    private boolean isShowXC = true;
    /**
     * Follows the same pattern as the twelve flags above it and also starts true.
     */
    private boolean isShowWYBZ = true;

    public boolean isShowKK() {
        return isShowKK;
    }

    /**
     * The getters and setters use the JavaBeans form isShowXX() and setShowXX(), so bean tools see
     * each flag as a boolean property named showXX, not isShowXX.
     */
    public void setShowKK(boolean showKK) {
        isShowKK = showKK;
    }

    public boolean isShowHC() {
        return isShowHC;
    }

    public void setShowHC(boolean showHC) {
        isShowHC = showHC;
    }

    public boolean isShowYT() {
        return isShowYT;
    }

    public void setShowYT(boolean showYT) {
        isShowYT = showYT;
    }

    public boolean isShowSW() {
        return isShowSW;
    }

    public void setShowSW(boolean showSW) {
        isShowSW = showSW;
    }

    public boolean isShowDT() {
        return isShowDT;
    }

    public void setShowDT(boolean showDT) {
        isShowDT = showDT;
    }

    public boolean isShowBG() {
        return isShowBG;
    }

    public void setShowBG(boolean showBG) {
        isShowBG = showBG;
    }

    public boolean isShowQY() {
        return isShowQY;
    }

    public void setShowQY(boolean showQY) {
        isShowQY = showQY;
    }

    public boolean isShowFK() {
        return isShowFK;
    }

    public void setShowFK(boolean showFK) {
        isShowFK = showFK;
    }

    public boolean isShowYX() {
        return isShowYX;
    }

    public void setShowYX(boolean showYX) {
        isShowYX = showYX;
    }

    public boolean isShowXC() {
        return isShowXC;
    }

    public void setShowXC(boolean showXC) {
        isShowXC = showXC;
    }

    public boolean isShowZK() {
        return isShowZK;
    }

    public void setShowZK(boolean showZK) {
        isShowZK = showZK;
    }

    public boolean isShowZX() {
        return isShowZX;
    }

    public void setShowZX(boolean showZX) {
        isShowZX = showZX;
    }

    public boolean isShowWYBZ() {
        return isShowWYBZ;
    }

    public void setShowWYBZ(boolean showWYBZ) {
        isShowWYBZ = showWYBZ;
    }
}
