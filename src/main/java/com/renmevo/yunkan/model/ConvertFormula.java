/*
 * Integer-coded conversion formulas; getFormula maps a code back to its constant.
 */
package com.renmevo.yunkan.model;

public enum ConvertFormula {
    无(0),
    国标重型动探(11),
    国标超重型动探(12),
    广州重型动探(13),
    广东标贯(21),
    广西福建标贯(22),
    吉林标贯(23);

    private int code;

    ConvertFormula(int code) {
        this.code = code;
    }

    /**
     * Linear scan over values(): for example, 12 gives 国标超重型动探, and an unknown code such as 99
     * gives 无.
     */
    public static ConvertFormula getFormula(int code) {
        for (ConvertFormula f : values()) {
            if (f.getCode() == code) {
                return f;
            }
        }
        return 无;
    }

    public int getCode() {
        return code;
    }
}
