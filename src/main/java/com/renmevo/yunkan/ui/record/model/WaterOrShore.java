/*
 * Defines two constants, 水上孔 and 岸上孔, with indices 1 and 2. getName maps an index back to the
 * constant's name and returns null for any other index.
 */
package com.renmevo.yunkan.ui.record.model;

public enum WaterOrShore {

	水上孔(1),岸上孔(2);
	
	private int index;
	
	private  WaterOrShore (int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public  static String getName(int index) {
		for (WaterOrShore waterOrShore : WaterOrShore.values()) { 
            if (waterOrShore.getIndex() == index) { 
                return waterOrShore.name();
            } 
        } 
        return null; 
	}


}
