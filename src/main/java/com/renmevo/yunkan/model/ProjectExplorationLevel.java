/*
 * Maps exploration grade numbers 1, 2 and 3 to constants named by their grade labels;
 * getExplorationLevel scans every constant and returns the matching name, or null when none
 * matches.
 */
package com.renmevo.yunkan.model;

/**
 * 项目勘察等级
 *
 */
public enum ProjectExplorationLevel {

	/**
	 * 甲级
	 */
	甲级(1),
	/**
	 * 乙级
	 */
	乙级(2),
	/**
	 * 丙级
	 */
	丙级(3);

	private int index;

	ProjectExplorationLevel(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * 获取勘察等级描述
	 *
	 * @param index
	 * @return
	 */
	public static String getExplorationLevel(int index) {
		String exLevel = null;
		for (ProjectExplorationLevel e : ProjectExplorationLevel.values()) {
			if (e.getIndex() == index) {
				exLevel = e.name();
			}
		}
		return exLevel;
	}
}
