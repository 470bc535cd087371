/*
 * Wraps three forum API calls, each returning LiveData that receives one Gson-parsed response. The
 * topic, like and bookmark calls all go through request(), which posts the parameters. dispose()
 * sets a flag shared by all requests, and any later request resets it. While the flag is set,
 * success and error results are dropped.
 */
package com.main.drinsta.ui.forum

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.main.drinsta.data.model.Models
import com.main.drinsta.data.network.NetworkRequest
import com.main.drinsta.data.network.listeners.Interface
import com.main.drinsta.ui.DoctorInstaActivity
import com.main.drinsta.utils.Error
import com.main.drinsta.utils.helpers.DialogHelper

/**
 * A forum topic with its answers, the thanks given to an answer and the topic's bookmark, from the API.
 */
open class ForumCategoryDetailsViewModel : ViewModel() {

    /**
     * One flag for all requests, so setting it silences every request still in flight.
     */
    private var disposed = false

    fun start(activity: DoctorInstaActivity, categoryId: Int): LiveData<Models.ForumCategoryDetailsResponse>? =
        request(activity, "forum/detail", NetworkRequest.params("categoryId", categoryId), Models.ForumCategoryDetailsResponse::class.java)

    fun startForumLike(activity: DoctorInstaActivity, forumCommentId: Int, like: Int, type: Int): LiveData<Models.SubmitForumLikeResponse>? =
        request(activity, "forum/like", NetworkRequest.params("forumCommentId", forumCommentId, "like", like, "type", type), Models.SubmitForumLikeResponse::class.java)

    fun updateBookmark(activity: DoctorInstaActivity, categoryId: Int): LiveData<Models.BaseResponse>? =
        request(activity, "forum/bookmark", NetworkRequest.params("categoryId", categoryId), Models.BaseResponse::class.java)

    /** Answers that arrive after the screen has paused are dropped. */
    fun dispose() {
        disposed = true
    }

    protected fun <T> request(activity: DoctorInstaActivity, path: String, params: Map<String, Any>, type: java.lang.reflect.Type): LiveData<T> {
        // Every new request clears the flag, which also lets earlier pending requests deliver
        // again after dispose().
        disposed = false
        val data = MutableLiveData<T>()
        NetworkRequest.post(activity, path, params, object : Interface.BaseRequestInterface {
            override fun onSuccess(response: String) {
                if (!disposed)
                    // Parses the response body into the given type and publishes it to observers
                    // of the returned LiveData.
                    data.value = Gson().fromJson<T>(response, type)
            }

            override fun onError(error: Error) {
                if (!disposed)
                    // Errors show a dialog and never reach the LiveData, so observers get nothing
                    // on failure.
                    DialogHelper.showError(activity, error.message)
            }
        })
        return data
    }
}
