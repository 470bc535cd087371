/*
 * Binds each forum answer to a row with the doctor's name, the answer text, a thanks count and a
 * thank toggle. The label and the heart icon show whether the user has thanked that answer. A tap
 * on the label hands the row, the answer's comment id and its current count to the listener, which
 * handles the thanks.
 */
package com.main.drinsta.ui.forum

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.main.drinsta.R
import com.main.drinsta.data.model.Models
import com.main.drinsta.ui.DoctorInstaActivity
import com.main.drinsta.utils.LocalManager

/**
 * The doctors' answers to a forum topic, each with its thanks.
 */
class ForumAnswerAdapter(
    private val activity: DoctorInstaActivity,
    private val selectedCategoryId: Int,
    private val answers: List<Models.ForumAnswer>,
    private val question: String?,
    private val listener: ForumAnswerInterface
) : RecyclerView.Adapter<ForumAnswerAdapter.AnswerHolder>() {

    interface ForumAnswerInterface {
        fun onClick(view: View, forumCommentId: Int, likes: Int)
    }

    /**
     * Holds no view references; onBindViewHolder looks up each view on every bind.
     */
    class AnswerHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AnswerHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_forum_answer, parent, false))

    override fun getItemCount() = answers.size

    override fun onBindViewHolder(holder: AnswerHolder, position: Int) {
        val answer = answers[position]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.doctorNameTV).text = answer.doctor_name
        view.findViewById<TextView>(R.id.answerTV).text = answer.answer
        // For example, 3 likes show as "3 " followed by the thank string.
        view.findViewById<TextView>(R.id.thanksCountTV).text = answer.likes.toString() + " " + LocalManager.getConvertedString(activity, R.string.thank)
        // A liked answer shows the thanked label and a red heart, and any other answer shows the
        // thank label and a grey heart.
        view.findViewById<TextView>(R.id.tv_forum_thank).text = LocalManager.getConvertedString(activity, if (answer.is_liked) R.string.thanked else R.string.thank)
        view.findViewById<ImageView>(R.id.iv_forum_thank).setImageDrawable(ContextCompat.getDrawable(activity,
            if (answer.is_liked) R.drawable.ic_favorite_red_24dp else R.drawable.ic_favorite_grey_24dp))
        // Passes the count as it was when bound; the listener gets the whole row view to update.
        view.findViewById<TextView>(R.id.tv_forum_thank).setOnClickListener { listener.onClick(view, answer.forum_comment_id, answer.likes) }
    }
}
