/*
 * Enumerates three horizontal alignments for positioning label text.
 */
package com.zalranor.comlib.mobgis.api.display;

public enum ETextPosition {
	LEFT_ALIGIN,
	RIGHT_ALIGIN,
	CENTER_ALIGIN
}
