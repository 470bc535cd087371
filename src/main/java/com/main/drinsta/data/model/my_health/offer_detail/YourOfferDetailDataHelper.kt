/*
 * Holds the details of one offer or policy plan, filled by Gson from JSON, and lets it be passed
 * between Android components as a Parcelable. Gson matches each property to the SerializedName
 * key, or to the property name itself where there is no annotation. The parcel constructor and
 * writeToParcel must read and write the same fields in the same order and with the same types.
 * Adding, removing or reordering a property means changing both together.
 */
package com.main.drinsta.data.model.my_health.offer_detail

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.main.drinsta.data.model.Models

/**
 * The nullable Int properties default to 0 rather than null. canAvailFreeTrial has no default, so
 * any direct construction must supply it.
 */
data class YourOfferDetailDataHelper(


    @SerializedName("image")
    val offerIMAGE: String? = null,

    @SerializedName("detail")
    val offerDetail: String? = null,
    @SerializedName("validity")

    val validity: String? = null,
    @SerializedName("id")
    val offerId: Int? = 0,

    @SerializedName("no_of_dependents")
    val dependentsNo: Int? = 0,


    @SerializedName("alreadyBought")
    val mAlreadyBought: Int? = 0,

    @SerializedName("isAllowed")
    val mIsAllowed: Int? = 0,

    @SerializedName("price")
    val mPrice: Int? = 0,


    @SerializedName("totalTax")
    val totalTax: String? = null,

    @SerializedName("baseAmount")
    val baseAmount: String? = null,

    @SerializedName("name")
    val offerName: String? = null,

    @SerializedName("tnc")
    val termsAndConditions: String? = null,

    @SerializedName("how_to_use")
    val howToUse: String? = null,

    val title: String? = null,

    val taxText: String? = null,

    @SerializedName("policy_status")
    val policyStatus: String? = null,

    @SerializedName("policy_button")
    val policyButton: Int? = 0,
    @SerializedName("trialPeriod")
    val trialPeriod: Int? = 0,
    @SerializedName("policy_related_api")
    val policyRelatedAPI: String? = null,

    @SerializedName("depnedent_title")
    val dependentTitle: String? = null,

    val subscription_alert: String? = null,

    @SerializedName("features")
    val policyFeatureList: ArrayList<Models.PolicyFeatureModel>? =
        null, @SerializedName("dependent_price")
    val dependentPrice: ArrayList<Models.DependentPriceModel>? = null,
    @SerializedName("can_avail_free_trial")
    val canAvailFreeTrial: Boolean,
    @SerializedName("plan_id")
    val planId: String? = null
) : Parcelable {
    // Rebuilds an instance by reading values by position: three strings, five ints, eight strings,
    // two ints, three strings, two typed lists, a byte and a final string, in the same order
    // writeToParcel writes them.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(Models.PolicyFeatureModel.CREATOR),
        parcel.createTypedArrayList(Models.DependentPriceModel.CREATOR),
        parcel.readByte() != 0.toByte(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(offerIMAGE)
        parcel.writeString(offerDetail)
        parcel.writeString(validity)
        // A null Int is written as 0, so after a round trip a null offerId comes back as 0 and can
        // no longer be told apart from a real zero.
        parcel.writeInt(offerId ?: 0)
        parcel.writeInt(dependentsNo ?: 0)
        parcel.writeInt(mAlreadyBought ?: 0)
        parcel.writeInt(mIsAllowed ?: 0)
        parcel.writeInt(mPrice ?: 0)
        parcel.writeString(totalTax)
        parcel.writeString(baseAmount)
        parcel.writeString(offerName)
        parcel.writeString(termsAndConditions)
        parcel.writeString(howToUse)
        parcel.writeString(title)
        parcel.writeString(taxText)
        parcel.writeString(policyStatus)
        parcel.writeInt(policyButton ?: 0)
        parcel.writeInt(trialPeriod ?: 0)
        parcel.writeString(policyRelatedAPI)
        parcel.writeString(dependentTitle)
        parcel.writeString(subscription_alert)
        // writeTypedList marks a null list separately, so createTypedArrayList gives it back as
        // null. Each element is written by its own writeToParcel.
        parcel.writeTypedList(policyFeatureList)
        parcel.writeTypedList(dependentPrice)
        // The flag is stored as one byte: true is written as 1, and the constructor reads any
        // nonzero byte as true.
        parcel.writeByte(if (canAvailFreeTrial) 1 else 0)
        parcel.writeString(planId)
    }

    // Returning 0 declares that the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Android uses this CREATOR to rebuild instances from a parcel, and createFromParcel simply
    // calls the parcel constructor.
    companion object CREATOR : Parcelable.Creator<YourOfferDetailDataHelper> {
        override fun createFromParcel(parcel: Parcel): YourOfferDetailDataHelper {
            return YourOfferDetailDataHelper(parcel)
        }

        /**
         * Gives the null-filled array Android needs when it rebuilds arrays of this type.
         */
        override fun newArray(size: Int): Array<YourOfferDetailDataHelper?> {
            return arrayOfNulls(size)
        }
    }


}
