/*
 * Holds nineteen nullable strings that Gson maps from JSON and that Android can carry in a Parcel.
 * writeToParcel writes every property in declaration order, and Creator.createFromParcel passes
 * the reads back to the constructor by position, so adding, removing or reordering a property
 * means changing both lists together.
 */
package com.renmevo.yunkan.ui.standardstratum.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

// Kotlin names are lower camel case as the screens read them; the JSON keeps the server's names.
data class TemplateRecordModel (
  var GeotechnicalDescriptionTemplateID: String?,
  @SerializedName("BaoHanWu") var baoHanWu: String? = null,
  @SerializedName("BoSu") var boSu: String? = null,
  @SerializedName("CaiYangLv") var caiYangLv: String? = null,
  @SerializedName("DiCengBianHao") var diCengBianHao: String? = null,
  @SerializedName("DiZhiChengYin") var diZhiChengYin: String? = null,
  @SerializedName("DiZhiNianDai") var diZhiNianDai: String? = null,
  @SerializedName("DiZhiShiDai") var diZhiShiDai: String? = null,
  @SerializedName("MiaoShu") var miaoShu: String? = null,
  @SerializedName("RQD") var rQD: String? = null,
  @SerializedName("ShiDu") var shiDu: String? = null,
  @SerializedName("YanSe") var yanSe: String? = null,
  @SerializedName("YanTuFenLei") var yanTuFenLei: String? = null,
  @SerializedName("YanTuMingCheng") var yanTuMingCheng: String? = null,
  @SerializedName("ZhuangTai") var zhuangTai: String? = null,
  @SerializedName("MiShiDu") var miShiDu: String? = null,
  @SerializedName("KeSuXing") var keSuXing: String? = null,
  @SerializedName("FengHuaChengDu") var fengHuaChengDu: String? = null,
  @SerializedName("BeiZhu") var beiZhu: String? = null
) : Parcelable {


  override fun describeContents(): Int {
    return 0
  }

  /**
   * writeString accepts null, so an unset field comes back as null after the round trip.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(GeotechnicalDescriptionTemplateID)
    parcel.writeString(baoHanWu)
    parcel.writeString(boSu)
    parcel.writeString(caiYangLv)
    parcel.writeString(diCengBianHao)
    parcel.writeString(diZhiChengYin)
    parcel.writeString(diZhiNianDai)
    parcel.writeString(diZhiShiDai)
    parcel.writeString(miaoShu)
    parcel.writeString(rQD)
    parcel.writeString(shiDu)
    parcel.writeString(yanSe)
    parcel.writeString(yanTuFenLei)
    parcel.writeString(yanTuMingCheng)
    parcel.writeString(zhuangTai)
    parcel.writeString(miShiDu)
    parcel.writeString(keSuXing)
    parcel.writeString(fengHuaChengDu)
    parcel.writeString(beiZhu)
  }

  class Creator : Parcelable.Creator<TemplateRecordModel> {
    /**
     * The nineteen reads fill the arguments in order: the first goes to
     * GeotechnicalDescriptionTemplateID and the last to beiZhu. A dropped read would shift every
     * later field by one.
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
