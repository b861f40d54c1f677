package com.renmevo.yunkan.ui.geologicalsurvey.model;

/**
 * Groups the selectable types for geological survey records (boundary, occurrence surface,
 * geological point, fault nature, fold type and category, unfavorable geology) as enums whose
 * constants carry a fixed integer code read through getIndex. Codes are set per constant rather
 * than taken from ordinals, so they stay the same if constants are reordered. Only BoundaryType
 * and UnfavorableGeologyType also expose getName.
 */
public  class enumTypeModel {
    /**
     * 地质界线类型
     */
    public enum BoundaryType {
        地层接触界线(100),
        岩性接触界线(200),
        断层界线(300),
        褶皱线(400),
        地貌界线(500);
        /**
         * The 0 default is always overwritten by the constructor, so each constant carries its
         * declared code; for example, 断层界线 gives 300.
         */
        private int index = 0;

        BoundaryType(int value) {
            this.index = value;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Returns the constant's own identifier, so the display text is the Chinese name itself,
         * and renaming a constant changes that text.
         */
        public String getName() {
            return name();
        }
    }

    public enum OccurrenceType {
        接触界面(1),
        层理(2),
        片理(3),
        面理(4),
        节理(5);

        private int index = 0;

        OccurrenceType(int value) {
            this.index = value;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * 地质点类型
     */
    public enum GeologicalPointType {
        /**
         * Codes are unevenly spaced (10, 20, 80, 90, 100), so they cannot be derived from ordinal
         * position.
         */
        地质界线点(10),
        一般地质点(20),
        水文地质点(80),
        工程边坡(90),
        不良地质点(100);
        private int index = 0;

        GeologicalPointType(int value) {
            this.index = value;
        }

        public int getIndex() {
            return index;
        }

    }


    /**
     * 断层要素 - 断层性质类型
     */
    public enum FaultNatureType {
        正断层(1),
        逆断层(2),
        平行断层(3);
        private int index = 0;

        FaultNatureType(int value) {
            this.index = value;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * 褶皱要素 - 褶皱类型
     */
    public enum FoldType {
        向斜(1),
        背斜(2);
        private int index = 0;

        FoldType(int value) {
            this.index = value;
        }

        public int getIndex() {
            return index;
        }
    }

    public enum FoldCategory {
        直立褶皱(1),
        斜歪褶皱(2),
        倒转褶皱(3),
        平卧褶皱(4),
        圆弧褶皱(5),
        尖棱褶皱(6);
        private int index = 0;

        FoldCategory(int value) {
            this.index = value;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * 不良地质体要素 - 不良地质体类型
     */
    public enum UnfavorableGeologyType {
        滑坡(10),
        泥石流(20),
        崩塌(30),
        不稳定斜坡(40),
        其他(50);

        private int index = 0;

        UnfavorableGeologyType(int value) {
            this.index = value;
        }

        public int getIndex() {
            return index;
        }
        public String getName() {
            return name();
        }
    }


}
