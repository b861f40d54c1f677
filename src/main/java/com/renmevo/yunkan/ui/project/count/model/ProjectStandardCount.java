/*
 * Holds standard-penetration and dynamic-exploration results for one layer: layer number, field
 * name, a group count and two record lists. Both lists use the same nested bean, so records in
 * either list have the same hole, depth range and hit number fields. Everything is plain getters
 * and setters, and nothing validates or derives a value.
 */
package com.renmevo.yunkan.ui.project.count.model;

import java.util.List;

public class ProjectStandardCount {


    /**
     * LayerNo : 钻孔1
     * FieldName : 钻孔1
     * GroupCount : 3
     * LayeredStandardRecordModelList : [{"HoleNo":"钻孔1","DepthStart":0,"DepthEnd":1.2,"HitNumber":1},{"HoleNo":"钻孔1","DepthStart":1.2,"DepthEnd":2.4,"HitNumber":2},{"HoleNo":"钻孔1","DepthStart":2.4,"DepthEnd":2.477,"HitNumber":3}]
     * LayeredDynamicExplorationModelList : [{"HoleNo":"钻孔1","DepthStart":1,"DepthEnd":2,"HitNumber":5},{"HoleNo":"钻孔1","DepthStart":2,"DepthEnd":3,"HitNumber":6},{"HoleNo":"钻孔1","DepthStart":3,"DepthEnd":4,"HitNumber":7}]
     */

    private String LayerNo;
    private String FieldName;
    /**
     * GroupCount is stored as given. The sample shows 3 next to three records in each list, but
     * nothing here ties it to the size of either list.
     */
    private int GroupCount;

    public String getLayerNo() {
        return LayerNo;
    }

    public void setLayerNo(String layerNo) {
        LayerNo = layerNo;
    }

    public String getFieldName() {
        return FieldName;
    }

    public void setFieldName(String fieldName) {
        FieldName = fieldName;
    }

    public int getGroupCount() {
        return GroupCount;
    }

    public void setGroupCount(int groupCount) {
        GroupCount = groupCount;
    }

    private List<LayeredStandardRecordModelListBean> LayeredStandardRecordModelList;
    /**
     * Dynamic-exploration records reuse LayeredStandardRecordModelListBean and have no type of
     * their own, so any field added to that bean applies to both lists.
     */
    private List<LayeredStandardRecordModelListBean> LayeredDynamicExplorationModelList;

    public List<LayeredStandardRecordModelListBean> getLayeredStandardRecordModelList() {
        return LayeredStandardRecordModelList;
    }

    public void setLayeredStandardRecordModelList(List<LayeredStandardRecordModelListBean> layeredStandardRecordModelList) {
        LayeredStandardRecordModelList = layeredStandardRecordModelList;
    }

    public List<LayeredStandardRecordModelListBean> getLayeredDynamicExplorationModelList() {
        return LayeredDynamicExplorationModelList;
    }

    public void setLayeredDynamicExplorationModelList(List<LayeredStandardRecordModelListBean> layeredDynamicExplorationModelList) {
        LayeredDynamicExplorationModelList = layeredDynamicExplorationModelList;
    }

    public static class LayeredStandardRecordModelListBean {
        /**
         * HoleNo : 钻孔1
         * DepthStart : 0
         * DepthEnd : 1.2
         * HitNumber : 1
         */

        private String HoleNo;
        /**
         * In the sample, depth ranges run back to back: 0 to 1.2, 1.2 to 2.4, 2.4 to 2.477, each
         * starting where the last one ended. The bean itself keeps no such order.
         */
        private double DepthStart;
        private double DepthEnd;
        /**
         * HitNumber is a double even though the sample holds whole numbers, so a value of 5 reads
         * back as 5.0.
         */
        private double HitNumber;

        public String getHoleNo() {
            return HoleNo;
        }

        public void setHoleNo(String holeNo) {
            HoleNo = holeNo;
        }

        public double getDepthStart() {
            return DepthStart;
        }

        public void setDepthStart(double depthStart) {
            DepthStart = depthStart;
        }

        public double getDepthEnd() {
            return DepthEnd;
        }

        public void setDepthEnd(double depthEnd) {
            DepthEnd = depthEnd;
        }

        public double getHitNumber() {
            return HitNumber;
        }

        public void setHitNumber(double hitNumber) {
            HitNumber = hitNumber;
        }
    }
}
