/*
 * Orders UserModel items by their letters string, placing "@" before every other value and "#"
 * after every other value; all other values are compared as plain Java strings.
 */
package com.renmevo.yunkan.util;

import com.renmevo.yunkan.model.UserModel;

import java.util.Comparator;

/**
 * 排序比较类
 */
public class PinyinComparator implements Comparator<UserModel> {
    @Override
    public int compare(UserModel o1, UserModel o2) {
        //这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        if (o1.getLetters().equals(o2.getLetters())) {
            return 0;
        }
        // A null letters value on o1 throws NullPointerException at the first equals.
        if (o1.getLetters().equals("@")
                || o2.getLetters().equals("#")) {
            return -1;
        } else if (o1.getLetters().equals("#")
                || o2.getLetters().equals("@")) {
            return 1;
        } else {
            return o1.getLetters().compareTo(o2.getLetters());
        }
    }
}
