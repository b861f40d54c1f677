/*
 * Holds nine values and lets Android carry them in a Parcel. Gson fills headName from the JSON key
 * HeadName. writeToParcel and Creator.createFromParcel must handle the fields in the same order,
 * because the Parcel stores them by position only.
 */
package com.renmevo.yunkan.ui.standardstratum.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TemplateHeadModel(
  val CreateTime: String,
  val GeotechnicalDescriptionTemplateID: String,
  @SerializedName("HeadName") val headName: String,
  val ID: Int,
  val ISEnable: Boolean,
  val IsDelete: Boolean,
  val NameID: String,
  val NameValue: String?,
  val Order: Int
): Parcelable{

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with(parcel) {
      this.writeString(CreateTime)
      this.writeString(GeotechnicalDescriptionTemplateID)
      this.writeString(headName)
      this.writeInt(ID)
      // Each flag is written as 1 or 0, and createFromParcel reads any nonzero int back as true.
      this.writeInt((if (ISEnable) 1 else 0))
      this.writeInt((if (IsDelete) 1 else 0))
      this.writeString(NameID)
      this.writeString(NameValue)
      this.writeInt(Order)
    }
  }

  class Creator : Parcelable.Creator<TemplateHeadModel> {
    override fun createFromParcel(source: Parcel): TemplateHeadModel {
      // Reads happen in the write order. A null string in any field but NameValue makes the !!
      // throw NullPointerException.
      return TemplateHeadModel(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readInt(),
        0 != source.readInt(),
        0 != source.readInt(),
        source.readString()!!,
        source.readString(),
        source.readInt()
      )
    }

    override fun newArray(size: Int): Array<TemplateHeadModel?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<TemplateHeadModel> = Creator()
  }
}
