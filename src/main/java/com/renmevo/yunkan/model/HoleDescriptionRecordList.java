/*
 * Holder pairing two record lists for a hole, one of RockSoilRecord and one of
 * GeoDescriptionRecordModel; both start null and are stored and returned by reference, not copied.
 */
package com.renmevo.yunkan.model;

import com.renmevo.yunkan.ui.record.model.GeoDescriptionRecordModel;
import com.renmevo.yunkan.ui.record.model.RockSoilRecord;

import java.util.List;

public class HoleDescriptionRecordList {
	/**
	 * The fields are package-private, so code in this package can read or replace them directly
	 * without the setters.
	 */
	List<RockSoilRecord> nomalRecordList;
	List<GeoDescriptionRecordModel> templateRecordList;
	public List<RockSoilRecord> getNomalRecordList() {
		return nomalRecordList;
	}
	public void setNomalRecordList(List<RockSoilRecord> nomalRecordList) {
		this.nomalRecordList = nomalRecordList;
	}
	public List<GeoDescriptionRecordModel> getTemplateRecordList() {
		return templateRecordList;
	}
	public void setTemplateRecordList(List<GeoDescriptionRecordModel> templateRecordList) {
		this.templateRecordList = templateRecordList;
	}
	
}
