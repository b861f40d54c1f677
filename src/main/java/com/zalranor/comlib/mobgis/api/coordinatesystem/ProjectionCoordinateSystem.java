/*
 * Holds the parameters of a projected coordinate system: central meridian, easting offset, two
 * zone values and a flag, on top of the base class's spheroid fields. The two zone setters
 * recompute the central meridian from the zone values. Clone builds a new instance through the
 * base factory by name and then copies every field. The config string and
 * loadCoordSystemConfigInfo share the keys CenterMeridian, Easting, DaiHao, FenQu and WithDaiHao.
 */
package com.zalranor.comlib.mobgis.api.coordinatesystem;

import com.zalranor.comlib.mobgis.api.geometry.Coordinate;

import java.util.HashMap;

/**
 * 投影坐标系，保存投影坐标系的所有信息
 */
public class ProjectionCoordinateSystem extends CoordinateSystem {
	/**
	 * 中央子午线
	 */
	double _CenterMeridian;

	public double GetCenterMeridian() {
		return _CenterMeridian;
	}

	/**
	 * 东偏移
	 */
	double _Easting;

	public double GetEasting() {
		return _Easting;
	}

	public void SetCenterMeridian(double centerMeridian) {
		_CenterMeridian = centerMeridian;
	}

	public void SetEasting(double easting) {
		_Easting = easting;
	}

	/**
	 * 投影坐标系，增加带号和分区
	 */
	float _DaiHao;

	float _FenQu;
	boolean _WithDaiHao;

	/**
	 * Recomputes _CenterMeridian from the current _FenQu. With 3 the result is 3 × _DaiHao, so 40
	 * gives 120. With 6 it is 6 × _DaiHao − 3, so 20 gives 117. Any other _FenQu leaves the
	 * meridian unchanged.
	 */
	public void SetDaiHao(float value) {
		_DaiHao = value;
		if (_FenQu == 3)
			_CenterMeridian = 3f * _DaiHao;
		else if (_FenQu == 6)
			_CenterMeridian = 6 * _DaiHao - 3;
	}

	/**
	 * Uses the same formula as SetDaiHao, so the two setters can be called in either order. The
	 * final meridian reflects both values once both are set.
	 */
	public void SetFenQu(float value) {
		_FenQu = value;
		if (_FenQu == 3)
			_CenterMeridian = 3f * _DaiHao;
		else if (_FenQu == 6)
			_CenterMeridian = 6 * _DaiHao - 3;
	}

	public float getDaiHao() {
		return _DaiHao;
	}

	public float getFenQu() {
		return _FenQu;
	}

	/**
	 * The defaults agree with the zone formula: _FenQu 3 and _DaiHao 40 give 3 × 40 = 120, the
	 * default meridian.
	 */
	public ProjectionCoordinateSystem() {
		super();
		this._CenterMeridian = 120;
		this._Easting = 500000;
		this._DaiHao = 40;
		this._FenQu = 3;
		this._WithDaiHao = false;
		this._IsProjectionCoord = true;
	}

	@Override
	public Coordinate ConvertBLToXY(double L, double B) {
		return null;
	}

	@Override
	public Coordinate ConvertXYToBL(double X, double Y) {
		return null;
	}

	@Override
	public CoordinateSystem Clone() {
		// The cast requires CreateCoordinateSystem to return a ProjectionCoordinateSystem for
		// _Name; otherwise a ClassCastException is thrown. _PMTranslate is not copied here.
		ProjectionCoordinateSystem pcs = (ProjectionCoordinateSystem) CoordinateSystem
				.CreateCoordinateSystem(_Name);
		pcs._Name = this._Name;
		pcs._IsProjectionCoord = this._IsProjectionCoord;
		pcs._A = this._A;
		pcs._B = this._B;
		pcs._f = this._f;
		pcs._CoordinateSystemType = this._CoordinateSystemType;
		pcs._DefaultSpheroidName = this._DefaultSpheroidName;
		pcs._SpheroidName = this._SpheroidName;
		pcs._CenterMeridian = this._CenterMeridian;
		pcs._Easting = this._Easting;
		pcs._DaiHao = this._DaiHao;
		pcs._FenQu = this._FenQu;
		pcs._WithDaiHao = this._WithDaiHao;

		return pcs;
	}

	@Override
	public String ToCoordSystemFileInfo() {
		String Info = "";
		return Info;
	}

	@Override
	public String ToCoordSystemESRIWKTName() {
		String Info = "";

		return Info;
	}

	@Override
	public String ToCoordSystemConfigInfo() {
		StringBuilder strBld = new StringBuilder();
		// Writes comma-separated key=value pairs. The keys CenterMeridian through WithDaiHao match
		// the ones loadCoordSystemConfigInfo reads back.
		strBld.append("Name=").append(this._Name).append(",IsProjectionCoord=")
				.append(String.valueOf(this._IsProjectionCoord))
				.append(",A=").append(String.valueOf(this._A)).append(",B=")
				.append(String.valueOf(this._B)).append(",f=")
				.append(String.valueOf(this._f)).append(",DefaultSpheroidName=")
				.append(this._DefaultSpheroidName).append(",SpheroidName=")
				.append(this._SpheroidName).append(",CenterMeridian=")
				.append(String.valueOf(this._CenterMeridian))
				.append(",Easting=")
				.append(String.valueOf(this._Easting)).append(",DaiHao=")
				.append(String.valueOf(this._DaiHao)).append(",FenQu=")
				.append(String.valueOf(this._FenQu)).append(",WithDaiHao=")
				.append(String.valueOf(this._WithDaiHao));
		if (_PMTranslate != null) {
			strBld.append(",").append(_PMTranslate.ToConfigInfo());
		}
		return strBld.toString();
	}

	@Override
	void loadCoordSystemConfigInfo(HashMap<String, String> coordSystemConfigParamsMap) {
		// A missing or unparsable CenterMeridian sets the meridian to 0 rather than keeping the
		// current value. The parsed value is narrowed to float.
		double dTmp=0;
		String strTmp=coordSystemConfigParamsMap
				.get("CenterMeridian");
		if (strTmp!=null && strTmp.length()>0)
			try {
				dTmp=Double.parseDouble(strTmp);
			} catch (Exception e) {
				dTmp=0;
			}
		this._CenterMeridian =  (float)dTmp;
		// Easting, DaiHao and FenQu start from the current value, so a missing or unparsable entry
		// keeps it. The setters are bypassed, so the meridian is not recomputed from the zone
		// values.
		dTmp=this._Easting;
		strTmp=coordSystemConfigParamsMap.get("Easting");
		if (strTmp!=null && strTmp.length()>0)
			try {
				dTmp=Double.parseDouble(strTmp);
			} catch (Exception e) {
			}
		this._Easting = dTmp;
		dTmp=this._DaiHao;
		strTmp=coordSystemConfigParamsMap.get("DaiHao");
		if (strTmp!=null && strTmp.length()>0)
			try {
				dTmp=Double.parseDouble(strTmp);
			} catch (Exception e) {
			}
		this._DaiHao = (float) dTmp;
		dTmp=this._FenQu;
		strTmp=coordSystemConfigParamsMap.get("FenQu");
		if (strTmp!=null && strTmp.length()>0)
			try {
				dTmp=Double.parseDouble(strTmp);
			} catch (Exception e) {
			}
		this._FenQu = (float) dTmp;
		strTmp=coordSystemConfigParamsMap
				.get("WithDaiHao");
		// A missing WithDaiHao gives false. Boolean.parseBoolean returns true only for "true",
		// ignoring case.
		boolean bTmp=false;
		if (strTmp!=null && strTmp.length()>0)
			try {
				bTmp=Boolean.parseBoolean(strTmp);
			} catch (Exception e) {
			}
		this._WithDaiHao = bTmp;
	}
}
