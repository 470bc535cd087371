/*
 * Groups the data classes for API answers and small app records inside one holder class. Each is a
 * Kotlin data class, so equals, hashCode, toString and copy work from the constructor fields.
 * PolicyFeatureModel and DependentPriceModel are Parcelable with their own read and write code,
 * and AddressDetailModel and TestDetail are Serializable so they can be passed between screens.
 */
package com.main.drinsta.data.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * The API's answers and the app's small records, as the screens and DatabaseHelper read them.
 */
class Models {

    /**
     * Every field is a nullable var with a null default, so an empty AddressDetailModel() can be
     * created and filled one field at a time.
     */
    data class AddressDetailModel(
        var addressId: Int? = null,
        var recipientName: String? = null,
        var houseNo: String? = null,
        var locality: String? = null,
        var city: String? = null,
        var state: String? = null,
        var pinCode: String? = null,
        var mobileNo: String? = null,
        var addressType: String? = null
    ) : Serializable

    data class BaseResponse(val status: Int, val message: String?)

    data class ChannelStatusData(
        val appointmentType: Int,
        val doctorName: String?,
        val channel_status: Int,
        val status_message: String?,
        val speciality_id: Int,
        val nextSlotAvailable: String?,
        val doctorImageUrl: String?,
        val speciality_name: String?,
        val isRatingAdded: Boolean
    )

    data class ChatHistoryData(
        val is_patient: Boolean,
        val message: String?,
        val timeToken: Long,
        val created_on: String?,
        val attachment_type: String?
    )

    data class DiagnosticLab(val vendor_id: String?, val vendor_name: String?, val tests: ArrayList<TestDetail>)

    /**
     * isSelected is a var that defaults to false, so a toggled selection stays on the same object.
     * Because it is a constructor property, it also counts in equals: two otherwise equal
     * dependents differ once one of them is selected.
     */
    data class DependentData(val childId: Int, val childName: String?, var isSelected: Boolean = false)

    data class GetDependentsResponse(val maxChild: Int, val mDataArrayList: ArrayList<DependentData>)

    data class SlotsData(val timeSlot: String?)

    data class GetMedicalRecordDataByUser(val docId: Int, val docType: String?, val filename: String?, val docUrl: String?)

    data class PolicyFeatureModel(val feature: String?) : Parcelable {
        /**
         * Reads the fields in the order writeToParcel writes them; with one string, that is just
         * the feature.
         */
        constructor(parcel: Parcel) : this(parcel.readString())

        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(feature)

        override fun describeContents() = 0

        /**
         * The companion is named CREATOR because that is the static field the platform looks up to
         * rebuild a Parcelable.
         */
        companion object CREATOR : Parcelable.Creator<PolicyFeatureModel> {
            override fun createFromParcel(parcel: Parcel) = PolicyFeatureModel(parcel)

            override fun newArray(size: Int) = arrayOfNulls<PolicyFeatureModel>(size)
        }
    }

    data class DependentPriceModel(val dependents: Int, val price: Int) : Parcelable {
        /**
         * The constructor must read in the same order writeToParcel writes: dependents, then
         * price. Swapping the order on one side would turn (2, 499) into (499, 2).
         */
        constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt())

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(dependents)
            dest.writeInt(price)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<DependentPriceModel> {
            override fun createFromParcel(parcel: Parcel) = DependentPriceModel(parcel)

            override fun newArray(size: Int) = arrayOfNulls<DependentPriceModel>(size)
        }
    }

    data class ForumCategory(val icon_url: String?, val type: String?, val id: Int)

    data class ForumDetail(
        val category_icon_url: String,
        val is_bookmarked: Boolean,
        val title: String?,
        val last_updated: String?,
        val question: String?,
        val showing_for_text: String?,
        val disclaimer_text: String?
    )

    /**
     * likes and is_liked are vars, so they can be changed on the object already in a list without
     * making a copy.
     */
    data class ForumAnswer(
        val forum_comment_id: Int,
        val doctor_name: String?,
        val answer: String?,
        var likes: Int,
        var is_liked: Boolean
    )

    data class ForumQuestion(val categoryId: Int, val title: String?)

    data class ForumCategoryDetailsResponse(val forums_data: ForumDetail, val answers_data: List<ForumAnswer>)

    data class ResponsePlaceOrder(val orderId: String?, val staticData: String?)

    data class SpecialityListModel(val type: String?, val id: Int, val icon_url: String?)

    data class SubmitForumLikeResponse(val status: Int, val message: String?)

    /**
     * isPackage sits beside two nullable ids, id and packageId. The class does not enforce which
     * of them is set.
     */
    data class TestDetail(
        val isPackage: Boolean,
        val id: Int?,
        val packageId: Int?,
        val price: Int?,
        val discountPrice: Int?,
        val name: String?
    ) : Serializable
}
