/*
 * Hole point categories, each tied to an integer index from 1 to 14, with a reverse lookup from an
 * index to the constant name.
 */
package com.renmevo.yunkan.ui.hole.model;

public enum HolePointType {
    桥梁(1),
    隧道(2),
    深路堑(3),
    高路堤(4),
    陡坡路堤(5),
    不良地质(6),
    特殊性岩土(7),
    一般路基(8),
    支挡工程(9),
    河岸堤防工程(10),
    改河工程(11),
    涵洞(12),
    取土场(13),
    房建及其它(14);

    private int index;

    HolePointType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Scans values() in declaration order; getPointType(3) gives "深路堑", and any index outside 1 to
     * 14 gives null.
     */
    public static String getPointType(int index){
        HolePointType[] list = HolePointType.values();
        for (HolePointType item:list) {
           if(item.getIndex() == index){
               return item.name();
           }
        }
        return null;
    }
}
