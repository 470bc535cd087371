/*
 * Renders a chat history as list rows, picking one of four layouts per entry from is_patient and
 * attachment_type. getView inflates a fresh row, builds a holder and passes it to setSenderView or
 * setReceiverView, which fill in texts and times and call updateChatTimestampView to show a day
 * header only when the day differs from the previous entry. Attachment rows go through
 * setHolderAttachmentDataAndEnableListeners, which either wires a PDF card that opens a stored
 * local copy or a PDFFragment, or loads an image with Glide and opens ShowImageFragment.
 * historyList is the only shared state and is swapped by updateList. Every timeToken is read as
 * seconds.
 */
package com.main.drinsta.ui.chat

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.main.drinsta.R
import com.main.drinsta.alarm.DateAndTimeUtil
import com.main.drinsta.data.model.Models
import com.main.drinsta.ui.DoctorInstaActivity
import com.main.drinsta.ui.PDFFragment
import com.main.drinsta.ui.myaccount.medical_record.ShowImageFragment

import java.io.File
import java.util.Calendar
import java.util.Locale

/**
 * Holds the chat entries in display order. The header logic compares each entry only with the one
 * before it, so headers group by day only if the list is ordered by timeToken. context is cast to
 * DoctorInstaActivity when an attachment is tapped, so it must be that activity.
 */
class ChatListAdapter(
    private var historyList: List<Models.ChatHistoryData> = ArrayList(), private var context: Context
) : BaseAdapter() {
    /**
     * Replaces the list reference, then notifyDataSetChanged makes the list widget call getView
     * again for the visible rows.
     */
    fun updateList(historyList: List<Models.ChatHistoryData>) {
        this.historyList = historyList
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return historyList.size
    }

    override fun getItem(position: Int): Models.ChatHistoryData {
        return historyList[position]
    }

    /**
     * The position doubles as the id, so ids are not stable across updateList calls.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    /**
     * Picks the layout in two steps: first non-patient versus patient, then attachment_type. A
     * type equal to the lowercased pdf resource goes straight to the attachment layout. Otherwise
     * a type equal to the lowercased image resource also goes there, and anything else, including
     * an empty or null type, gets the plain text layout. attachment_type itself is compared as
     * stored, without lowercasing.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        // A new row is always inflated; the recycled view is not reused
        @SuppressLint("ViewHolder") var convertView: View? = null
        // With an empty list nothing is inflated and null is returned.
        if (!historyList.isEmpty()) {
            val consultationHistoryData = historyList[position]
            // Non-patient entries use the user1 layouts and setSenderView. Patient entries use the
            // user2 layouts and setReceiverView.
            if (!consultationHistoryData.is_patient) {
                if (TextUtils.isEmpty(consultationHistoryData.attachment_type) || consultationHistoryData.attachment_type != context.getString(
                        R.string.pdf
                    ).lowercase(Locale.getDefault())
                ) {
                    // Image-typed entries share the attachment layout with PDFs. The binder later
                    // decides which view group is shown.
                    if (consultationHistoryData.attachment_type == context.getString(R.string.image)
                            .lowercase(Locale.getDefault())
                    ) {
                        convertView = LayoutInflater.from(context)
                            .inflate(R.layout.chat_user1_attachemnt_item, parent, false)
                        val holderAttachment = ViewHolderAttachment(convertView)
                        convertView!!.tag = holderAttachment
                        setSenderView(null, holderAttachment, consultationHistoryData, position)
                    } else {
                        // Text rows look up their views by id. Any id missing from the layout
                        // leaves that holder field null, which setSenderView checks before
                        // writing.
                        convertView =
                            LayoutInflater.from(context).inflate(R.layout.chat_user1_item, parent, false)
                        val holder1 = ViewHolder1()
                        holder1.messageTextView = convertView!!.findViewById<TextView>(R.id.message_text)
                        holder1.timeTextView = convertView.findViewById<TextView>(R.id.time_text)
                        holder1.bubbleBackground = convertView.findViewById<LinearLayout>(R.id.chat_company_reply_text)
                        holder1.chatTimestampLayout = convertView.findViewById<TextView>(R.id.chat_layout)
                        convertView.tag = holder1
                        setSenderView(holder1, null, consultationHistoryData, position)
                    }
                } else {
                    convertView =
                        LayoutInflater.from(context).inflate(R.layout.chat_user1_attachemnt_item, parent, false)
                    val holderAttachment = ViewHolderAttachment(convertView)
                    convertView!!.tag = holderAttachment
                    setSenderView(null, holderAttachment, consultationHistoryData, position)
                }
            } else {
                if (TextUtils.isEmpty(consultationHistoryData.attachment_type) || consultationHistoryData.attachment_type != context.getString(
                        R.string.pdf
                    ).lowercase(Locale.getDefault())
                ) {
                    if (consultationHistoryData.attachment_type == context.getString(R.string.image)
                            .lowercase(Locale.getDefault())
                    ) {
                        convertView = LayoutInflater.from(context)
                            .inflate(R.layout.chat_user2_attachemnt_item, parent, false)
                        val holderAttachment = ViewHolderAttachment(convertView)
                        convertView!!.tag = holderAttachment
                        setReceiverView(null, holderAttachment, consultationHistoryData, position)
                    } else {
                        convertView =
                            LayoutInflater.from(context).inflate(R.layout.chat_user2_item, parent, false)
                        val holder2 = ViewHolder2()
                        holder2.messageTextView = convertView!!.findViewById<TextView>(R.id.message_text)
                        holder2.timeTextView = convertView.findViewById<TextView>(R.id.time_text)
                        holder2.chatTimestampLayout = convertView.findViewById<TextView>(R.id.chat_layout)
                        convertView.tag = holder2
                        setReceiverView(holder2, null, consultationHistoryData, position)
                    }
                } else {
                    convertView =
                        LayoutInflater.from(context).inflate(R.layout.chat_user2_attachemnt_item, parent, false)
                    val holderAttachment = ViewHolderAttachment(convertView)
                    convertView!!.tag = holderAttachment
                    setReceiverView(null, holderAttachment, consultationHistoryData, position)
                }
            }
        }
        return convertView
    }

    /**
     * Returns the text after the last "/". For example, "files/2/report.pdf" gives "report.pdf". A
     * string with no slash comes back whole, a trailing slash gives an empty name, and null gives
     * an empty string.
     */
    private fun getFilName(url: String?): String {
        val urlNameSplit = url?.split("/") ?: return String()
        return urlNameSplit[urlNameSplit.size - 1]
    }

    /**
     * Holder for non-patient text rows. Each field is null if the inflated layout lacks its id.
     */
    private inner class ViewHolder1 {
        internal var messageTextView: TextView? = null
        internal var timeTextView: TextView? = null
        internal var bubbleBackground: LinearLayout? = null
        internal var chatTimestampLayout: TextView? = null
    }

    /**
     * Holder for patient text rows. It matches ViewHolder1 except that it has no bubble background
     * view.
     */
    private inner class ViewHolder2 {
        internal var messageTextView: TextView? = null
        internal  var timeTextView: TextView? = null
        internal  var chatTimestampLayout: TextView? = null
    }

    /**
     * Shared by all attachment rows. The constructor looks up both the image views and the PDF
     * views, and setHolderAttachmentDataAndEnableListeners then shows one group and hides the
     * other.
     */
    private inner class ViewHolderAttachment(v: View) {
        internal var attachmentImageView: ImageView? = null
        internal var attachmentPdfLayout: RelativeLayout? = null
        internal  var attachmentPdfBottomLayout: RelativeLayout? = null
        internal var attachmentPdfNameTextView: TextView? = null
        internal  var attachmentImageTimestampView: TextView? = null
        internal var attachmentImageLayout: RelativeLayout? = null
        internal var chatTimestampLayout: TextView? = null

        init {
            attachmentImageView = v.findViewById<ImageView>(R.id.tv_attachment)
            attachmentPdfLayout = v.findViewById<RelativeLayout>(R.id.non_download_pdf_layout)
            attachmentPdfBottomLayout = v.findViewById<RelativeLayout>(R.id.bottom_layout)
            attachmentPdfNameTextView = v.findViewById<TextView>(R.id.pdf_name_image_view)
            attachmentImageTimestampView = v.findViewById<TextView>(R.id.tv_image_time)
            attachmentImageLayout = v.findViewById<RelativeLayout>(R.id.non_download_image_view)
            chatTimestampLayout = v.findViewById<TextView>(R.id.chat_layout)
        }
    }

    //sender send side view
    private fun setSenderView(
        holder1: ViewHolder1?,
        holderAttachment: ViewHolderAttachment?,
        consultationHistoryData: Models.ChatHistoryData,
        position: Int
    ) {
        // One holder is expected. If both are passed, the text holder wins, and if both are null
        // nothing is bound. Sender text is set untrimmed, while setReceiverView trims it.
        if (holder1 != null) {
            if (holder1.messageTextView != null) holder1.messageTextView!!.text = consultationHistoryData.message
            if (holder1.timeTextView != null) holder1.timeTextView!!.text =
                getFormattedTimeStamp(consultationHistoryData.timeToken)
            updateChatTimestampView(holder1.chatTimestampLayout, consultationHistoryData.timeToken, position)
        } else if (holderAttachment != null) {
            setHolderAttachmentDataAndEnableListeners(holderAttachment, consultationHistoryData, false)
            updateChatTimestampView(holderAttachment.chatTimestampLayout, consultationHistoryData.timeToken, position)
        }
    }

    /**
     * Decides header visibility from position rather than from the timeToken argument. Row 0
     * always gets a header, and later rows get one only when isDateChanged reports a new day
     * against the previous entry. The GONE branch hides the header whatever visibility the layout
     * declares.
     */
    private fun updateChatTimestampView(chatTimestampView: TextView?, timeToken: Long, position: Int) {
        val isDateChanged = if (position == 0) true else isDateChanged(
            historyList[position - 1].timeToken,
            historyList[position].timeToken
        )
        if (chatTimestampView != null && isDateChanged) {
            // timeToken holds seconds, so it is scaled to milliseconds here, as everywhere else in
            // this adapter.
            chatTimestampView.text = DateAndTimeUtil.getFormattedChatDate(
                historyList[position].timeToken * 1000,
                context
            )
            chatTimestampView.visibility = View.VISIBLE
        } else if (chatTimestampView != null) chatTimestampView.visibility = View.GONE
    }

    /**
     * Compares day of year and year in the device's default time zone. Both are needed, because
     * day 40 of two different years has the same day-of-year value. For example, entries at 23:50
     * and at 00:10 the next local day give different day numbers, so a header is shown. Two
     * entries an hour apart on the same day return false.
     */
    private fun isDateChanged(firstTimestamp: Long, secondTimestamp: Long): Boolean {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = secondTimestamp * 1000
        val day2 = calendar[Calendar.DAY_OF_YEAR]
        val year2 = calendar[Calendar.YEAR]
        calendar.timeInMillis = firstTimestamp * 1000
        val day1 = calendar[Calendar.DAY_OF_YEAR]
        val year1 = calendar[Calendar.YEAR]
        return day1 != day2 || year1 != year2
    }

    /**
     * Shows either the PDF card or the image group on the row and wires its tap handler.
     * isReceiver only switches the styling between grey for sender rows and light blue for
     * receiver rows.
     */
    private fun setHolderAttachmentDataAndEnableListeners(
        holderAttachment: ViewHolderAttachment,
        consultationHistoryData: Models.ChatHistoryData,
        isReceiver: Boolean
    ) {
        // The PDF branch needs both the pdf type and ".pdf" somewhere in message. A pdf-typed
        // entry whose message lacks it falls through to the image branch. message must be non-null
        // whenever the type matches, since it is dereferenced with !!.
        if (consultationHistoryData.attachment_type == context.getString(R.string.pdf)
                .lowercase(Locale.getDefault()) && consultationHistoryData.message!!.contains(".pdf")
        ) {
            if (holderAttachment.attachmentImageLayout != null) {
                holderAttachment.attachmentImageLayout!!.visibility = View.GONE
            }
            if (holderAttachment.attachmentPdfLayout != null) {
                holderAttachment.attachmentPdfLayout!!.visibility = View.VISIBLE
            }
            // The name comes from the last URL segment and serves both as the visible label and as
            // the local file name looked up on tap.
            val fileName = getFilName(consultationHistoryData.message)
            holderAttachment.attachmentPdfLayout?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Looks for DoctorInsta/<fileName> under the external storage root at tap
                    // time, so a copy stored after binding is still found. If the file is absent,
                    // PDFFragment receives the trimmed URL and the name. Two attachments whose
                    // URLs end in the same segment map to the same local file.
                    val localFileUri =
                        Environment.getExternalStorageDirectory().toString() + "/DoctorInsta/" + fileName
                    val localFile = File(localFileUri)
                    if (localFile.exists()) {
                        openFileFromLocal(localFile)
                    } else {
                        (context as DoctorInstaActivity).switchFragment(
                            PDFFragment.newInstance(
                                consultationHistoryData.message!!.trim(),
                                fileName
                            ),
                            true, null, true, true
                        )
                    }
                }
            })
            if (!isReceiver) {
                if (holderAttachment.attachmentPdfBottomLayout != null) {
                    holderAttachment.attachmentPdfBottomLayout!!.setBackgroundResource(R.drawable.background_grey_bottom_corner)
                }
                if (holderAttachment.attachmentPdfLayout != null) {
                    holderAttachment.attachmentPdfLayout!!.background = context.getDrawable(
                        R.drawable.attachment_grey_corner
                    )
                }
            } else {
                if (holderAttachment.attachmentPdfBottomLayout != null) {
                    holderAttachment.attachmentPdfBottomLayout!!.setBackgroundResource(R.drawable.background_light_blue_bottom_corner)
                }
                if (holderAttachment.attachmentPdfLayout != null) {
                    holderAttachment.attachmentPdfLayout!!.background = context.getDrawable(
                        R.drawable.attachment_light_blue_corner
                    )
                }
            }
            if (holderAttachment.attachmentPdfNameTextView != null) {
                holderAttachment.attachmentPdfNameTextView!!.text = fileName
            }
            if (holderAttachment.attachmentPdfBottomLayout != null) {
                // These padding values, like those on the image timestamp below, are raw pixels,
                // not dp.
                holderAttachment.attachmentPdfBottomLayout!!.setPadding(24, 5, 24, 5)
            }

        } else {
            // Image rows show their own time over the picture, in the same h:mm aa format as text
            // rows.
            if (holderAttachment.attachmentImageTimestampView != null) holderAttachment.attachmentImageTimestampView!!.text =
                getFormattedTimeStamp(consultationHistoryData.timeToken)
            if (holderAttachment.attachmentImageLayout != null) {
                holderAttachment.attachmentImageLayout!!.visibility = View.VISIBLE
            }

            if (holderAttachment.attachmentPdfLayout != null) {
                holderAttachment.attachmentPdfLayout!!.visibility = View.GONE
            }

            // An empty or null message skips Glide and leaves the image view as inflated; since
            // rows are never reused, no earlier picture can linger. Otherwise Glide loads the
            // trimmed URL as a bitmap, centre-cropped, with all disk caching on, and shows the
            // placeholder mipmap on failure. attachmentImageView must exist in the layout because
            // of the !!.
            if (!TextUtils.isEmpty(consultationHistoryData.message)) {

                Glide.with(context)
                    .asBitmap()
                    .load(consultationHistoryData.message!!.trim())
                    .error(R.mipmap.placeholder)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holderAttachment.attachmentImageView!!)
            }

            // Passes the trimmed URL, or null, under the "url" key to a new ShowImageFragment.
            holderAttachment.attachmentImageLayout?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val bundle = Bundle()
                    bundle.putString("url", if (consultationHistoryData.message != null) consultationHistoryData.message!!.trim() else null)
                    (context as DoctorInstaActivity).switchFragment(
                        ShowImageFragment(),
                        true, bundle, true, true
                    )
                }
            })
            if (!isReceiver) {
                if (holderAttachment.attachmentImageLayout != null) {
                    holderAttachment.attachmentImageLayout!!.background = context.getDrawable(R.drawable.attachment_grey_corner)
                }
                if (holderAttachment.attachmentImageTimestampView != null) {
                    holderAttachment.attachmentImageTimestampView!!.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.grey_d7d7d7)
                    )
                }

            } else {
                if (holderAttachment.attachmentImageLayout != null) {
                    holderAttachment.attachmentImageLayout!!.background = context.getDrawable(R.drawable.attachment_light_blue_corner)
                }
                if (holderAttachment.attachmentImageTimestampView != null) {
                    holderAttachment.attachmentImageTimestampView!!.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.attachment_blue)
                    )
                }
            }
            if (holderAttachment.attachmentImageTimestampView != null) {
                holderAttachment.attachmentImageTimestampView!!.setPadding(5, 8, 8, 6)
            }

        }
    }

    /**
     * Wraps the file in a content URI whose authority is the package name plus ".fileprovider". A
     * FileProvider must be declared with that authority and a path covering the file, otherwise
     * getUriForFile throws IllegalArgumentException. The read-permission flag lets the chosen
     * viewer open the URI, NO_HISTORY keeps the viewer out of the back stack, and the chooser lets
     * the user pick an app.
     */
    private fun openFileFromLocal(localFilePath: File) {
        val target = Intent(Intent.ACTION_VIEW)
        target.setDataAndType(FileProvider.getUriForFile(context, context.packageName + ".fileprovider", localFilePath), "application/pdf")
        target.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION
        val intent = Intent.createChooser(target, "Open File")
        ContextCompat.startActivity(context, intent, null)
    }


    //Reciver receive side view

    private fun setReceiverView(
        holder2: ViewHolder2?,
        holderAttachment: ViewHolderAttachment?,
        consultationHistoryData: Models.ChatHistoryData,
        position: Int
    ) {
        // Receiver text is trimmed before display. A null message stays null and leaves the text
        // view empty.
        if (holder2 != null) {
            if (holder2.messageTextView != null) {
                holder2.messageTextView!!.text =
                    if (consultationHistoryData.message != null) consultationHistoryData.message!!.trim() else null
            }
            if (holder2.timeTextView != null) {
                holder2.timeTextView!!.text =
                    getFormattedTimeStamp(consultationHistoryData.timeToken)
            }
            updateChatTimestampView(holder2.chatTimestampLayout, consultationHistoryData.timeToken, position)
        } else if (holderAttachment != null) {
            updateChatTimestampView(holderAttachment.chatTimestampLayout, consultationHistoryData.timeToken, position)
            setHolderAttachmentDataAndEnableListeners(holderAttachment, consultationHistoryData, true)

        }
    }

    /**
     * Turns seconds into a 12-hour clock string in the default time zone. For example, a timeToken
     * at 14:05 local time yields "2:05 PM" in an English locale.
     */
    private fun getFormattedTimeStamp(timestamp: Long): String {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp * 1000
        return DateFormat.format("h:mm aa", calendar).toString()
    }
}
