package com.main.drinsta.ui.forum

import androidx.lifecycle.LiveData
import com.google.gson.reflect.TypeToken
import com.main.drinsta.data.model.Models
import com.main.drinsta.data.network.NetworkRequest
import com.main.drinsta.ui.DoctorInstaActivity

/**
 * The forum topics from the API: all of them, or the ones the user bookmarked.
 */
class ForumQuestionsViewModel : ForumCategoryDetailsViewModel() {

    /**
     * TypeToken keeps the element type that a List class literal would lose, so Gson builds
     * ForumQuestion items.
     */
    fun start(activity: DoctorInstaActivity, bookmarked: Boolean): LiveData<List<Models.ForumQuestion>>? =
        request(activity, "forum/questions", NetworkRequest.params("bookmarked", bookmarked), object : TypeToken<List<Models.ForumQuestion>>() {}.type)
}
