/*
 * Converts between display names of coordinate transformation methods and ECoorTransMethod values,
 * and lists the parameter labels each method needs. Names are matched by their position in
 * transferNameList, so indexes 0–4 line up with enNull, enXYZMove, enThreePara, enFourPara and
 * enServenPara. An unknown name maps to enNull and to an empty parameter list. Lists are returned
 * directly and are fixed-size, so callers cannot add or remove entries.
 */
package com.renmevo.yunkan.ui.geologicalsurvey.utils;

import com.zalranor.comlib.mobgis.api.coordinatesystem.ECoorTransMethod;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Transfer2 {
	/**
	 * Order matters: every lookup below uses these indexes.
	 */
	private static final List<String> transferNameList = Arrays.asList(
			"无", "平移转换", "三参转换", "四参转换", "七参转换");
	private static final List<String> moveParaList = Arrays.asList(
			"X平移(m)", "Y平移(m)", "Z平移(m)");
	private static final List<String> threeParaList = Arrays.asList(
			"X平移(m)", "Y平移(m)", "Z平移(m)");
	private static final List<String> fourParaList = Arrays.asList(
			"X平移(m)", "Y平移(m)", "旋转角度T(°)", "尺度因子K(ppm)");
	private static final List<String> sevenParaList = Arrays.asList(
			"X平移(m)", "Y平移(m)", "Z平移(m)", "X旋转(秒)", "Y旋转(秒)", "Z旋转(秒)", "尺度因子K(ppm)");

	public static List<String> getTransferNameList(){
		return transferNameList;
	}

	/**
	 * A constant not listed here leaves the result as an empty string; a null argument throws when
	 * switched on.
	 */
	public static String toTransferName(ECoorTransMethod en){
		String transferName = "";
		switch (en) {
			case enNull:
				transferName = transferNameList.get(0);
				break;
			case enXYZMove:
				transferName = transferNameList.get(1);
				break;
			case enThreePara:
				transferName = transferNameList.get(2);
				break;
			case enFourPara:
				transferName = transferNameList.get(3);
				break;
			case enServenPara:
				transferName = transferNameList.get(4);
				break;
		}
		return transferName;
	}
	/**
	 * Uses equals on the argument, so a null name throws; any unmatched name falls back to enNull.
	 */
	public static ECoorTransMethod toTransferEnum(String transferName){
		if(transferName.equals(transferNameList.get(0)))
			return ECoorTransMethod.enNull;
		else if(transferName.equals(transferNameList.get(1)))
			return ECoorTransMethod.enXYZMove;
		else if(transferName.equals(transferNameList.get(2)))
			return ECoorTransMethod.enThreePara;
		else if(transferName.equals(transferNameList.get(3)))
			return ECoorTransMethod.enFourPara;
		else if (transferName.equals(transferNameList.get(4)))
			return ECoorTransMethod.enServenPara;
		else
			return ECoorTransMethod.enNull;
	}

	/**
	 * The no-transform name and unknown names both give an immutable empty list.
	 */
	public static List<String> getTransferParaNameList(String transferName) {
		if(transferName.equals(transferNameList.get(0)))
			return Collections.emptyList();
		else if(transferName.equals(transferNameList.get(1)))
			return moveParaList;
		else if(transferName.equals(transferNameList.get(2)))
			return threeParaList;
		else if(transferName.equals(transferNameList.get(3)))
			return fourParaList;
		else if (transferName.equals(transferNameList.get(4)))
			return sevenParaList;
		else
			return Collections.emptyList();
	}
	/**
	 * enXYZMove and enThreePara both yield three X/Y/Z translation labels, since those two lists
	 * hold the same entries.
	 */
	public static List<String> getTransferParaNameList(ECoorTransMethod en) {
		List<String> lists;
		switch (en) {
			case enNull:
				lists = Collections.emptyList();
				break;
			case enXYZMove:
				lists = threeParaList;
				break;
			case enThreePara:
				lists = moveParaList;
				break;
			case enFourPara:
				lists = fourParaList;
				break;
			case enServenPara:
				lists = sevenParaList;
				break;
			default:
				lists = Collections.emptyList();
				break;
		}
		return lists;
	}
}
