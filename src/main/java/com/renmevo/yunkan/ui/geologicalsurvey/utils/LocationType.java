/*
 * Four int constants, 0 through 3, used as location type codes.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.utils;

public final class  LocationType {
    public final static int type_normal = 0;
    public final static int tyep_loca = 1;
    public final static int type_compass = 2;
    public final static int type_turn = 3;
}
