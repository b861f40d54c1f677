/*
 * Callback receiving an index and a file name on check.
 */
package com.zalranor.subsets.process.shared.proof;

public interface CheckClickListener {
    void onCheck(int index, String nameFile);
}
