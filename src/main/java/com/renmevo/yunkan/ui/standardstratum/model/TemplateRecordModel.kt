package com.renmevo.yunkan.ui.standardstratum.model

import android.os.Parcel
import android.os.Parcelable

data class TemplateRecordModel (
  var GeotechnicalDescriptionTemplateID: String?,
  var BaoHanWu: String? = null,
  var BoSu: String? = null,
  var CaiYangLv: String? = null,
  var DiCengBianHao: String? = null,
  var DiZhiChengYin: String?= null,
  var DiZhiNianDai: String?= null,
  var DiZhiShiDai: String?= null,
  var MiaoShu: String? = null,
  var RQD: String? = null,
  var ShiDu: String? = null,
  var YanSe: String?= null,
  var YanTuFenLei: String?= null,
  var YanTuMingCheng: String?= null,
  var ZhuangTai: String?= null,
  var MiShiDu: String?= null,
  var KeSuXing: String?= null,
  var FengHuaChengDu: String?= null,
  var BeiZhu: String?= null
) : Parcelable {


  override fun describeContents(): Int {
    return 0
  }

  /**
   * Nineteen strings are written in constructor order and read back by position, so adding,
   * removing or reordering a field must change both methods at the same place.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(GeotechnicalDescriptionTemplateID)
    parcel.writeString(BaoHanWu)
    parcel.writeString(BoSu)
    parcel.writeString(CaiYangLv)
    parcel.writeString(DiCengBianHao)
    parcel.writeString(DiZhiChengYin)
    parcel.writeString(DiZhiNianDai)
    parcel.writeString(DiZhiShiDai)
    parcel.writeString(MiaoShu)
    parcel.writeString(RQD)
    parcel.writeString(ShiDu)
    parcel.writeString(YanSe)
    parcel.writeString(YanTuFenLei)
    parcel.writeString(YanTuMingCheng)
    parcel.writeString(ZhuangTai)
    parcel.writeString(MiShiDu)
    parcel.writeString(KeSuXing)
    parcel.writeString(FengHuaChengDu)
    parcel.writeString(BeiZhu)
  }

  class Creator : Parcelable.Creator<TemplateRecordModel> {
    /**
     * Every argument is passed by position, so constructor defaults never apply here. A null
     * written for any field reads back as null.
     */
    override fun createFromParcel(parcel: Parcel): TemplateRecordModel {
      return TemplateRecordModel(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<TemplateRecordModel?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<TemplateRecordModel> = Creator()
  }
}
