/*
 * Shows the top screen's member status cards in a RecyclerView, one card per entry of a list that
 * pairs a MemberStatusForView with its own click callback. Each entry's memberType is used
 * directly as the view type, and it picks one of three view holders: easy, temporary, or full/net
 * member. Each holder builds a styled name, draws a code image from the card number once the image
 * view has been laid out, and sends taps to the entry's callback as MemberStatusEventItem values.
 * The easy and temporary holders also read the whole memberStatusList to decide whether a delete
 * explanation is shown. The temporary and member holders format dates through the two private
 * helpers at the end.
 */
package custom.view.top.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.codeimageproviders.NautilusUserInfoQRCodeImageProvider
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.databinding.ItemTopMemberStatusEasyBinding
import com.seldedex.ma2.databinding.ItemTopMemberStatusMemberBinding
import com.seldedex.ma2.databinding.ItemTopMemberStatusTempBinding
import custom.view.top.MemberStatusEventItem
import custom.view.top.MemberStatusForView
import java.text.DecimalFormat

/**
 * トップ画面の会員ステータス表示用アダプタです.
 */
class EyeCityTopMemberStatusAdapter(
        private val context: Context,
        private val memberStatusList: List<Pair<MemberStatusForView, ItemClickCallBack>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These values are both member types and RecyclerView view types, because getItemViewType
     * returns memberType unchanged.
     */
    companion object {
        const val VIEW_TYPE_EASY = 1
        const val VIEW_TYPE_TMP_MEMBER = 2
        const val VIEW_TYPE_MEMBER = 3
        const val VIEW_TYPE_NET_MEMBER = 4
    }

    /**
     * RecyclerView hands this value to onCreateViewHolder, so a memberType outside 1..4 reaches
     * that method's else branch.
     */
    override fun getItemViewType(position: Int): Int {
        return memberStatusList[position].first.memberType
    }

    /**
     * Member and net member share one layout. Any unlisted type, such as 0 or 5, gets the
     * temporary layout, which matches the else branch of onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_EASY -> TopMemberStatusEasyViewHolder(ItemTopMemberStatusEasyBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            VIEW_TYPE_MEMBER, VIEW_TYPE_NET_MEMBER -> TopMemberStatusMemberViewHolder(ItemTopMemberStatusMemberBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            VIEW_TYPE_TMP_MEMBER -> TopMemberStatusTempViewHolder(ItemTopMemberStatusTempBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> TopMemberStatusTempViewHolder(ItemTopMemberStatusTempBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    /**
     * memberType is read again here instead of holder.itemViewType. The casts hold only while this
     * mapping stays in step with onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (memberStatusList[position].first.memberType) {
            VIEW_TYPE_EASY -> (holder as TopMemberStatusEasyViewHolder).bind(memberStatusList[position])
            VIEW_TYPE_MEMBER, VIEW_TYPE_NET_MEMBER -> (holder as TopMemberStatusMemberViewHolder).bind(memberStatusList[position])
            else -> (holder as TopMemberStatusTempViewHolder).bind(memberStatusList[position])
        }
    }

    override fun getItemCount(): Int {
        return  memberStatusList.size
    }

    /**
     * Holder for VIEW_TYPE_EASY cards.
     */
    inner class TopMemberStatusEasyViewHolder(private val binding: ItemTopMemberStatusEasyBinding) : RecyclerView.ViewHolder(binding.root) {

        private fun bindBase(memberStatus: Pair<MemberStatusForView, ItemClickCallBack>) {
            with(binding) {
                // The name is surname, space, given name, space, then the title resource.
                val memberName = memberStatus.first.memberNameSei + " " + memberStatus.first.memberNameMei + " " + context.resources.getString(R.string.membership_name_title)
                val span = SpannableStringBuilder(memberName)
                // Only the last character gets an absolute size of 13 dp converted to pixels, for
                // example 39 px at density 3.0. Everything before it is bold and that last
                // character is normal weight.
                span.setSpan(AbsoluteSizeSpan((13 * context.resources.displayMetrics.density).toInt()), memberName.length - 1, memberName.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                span.setSpan(StyleSpan(Typeface.BOLD), 0, memberName.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                span.setSpan(StyleSpan(Typeface.NORMAL), memberName.length - 1, memberName.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

                textMemberStatusName.text = span

                // If cardNumber is null, neither the code image nor the number text is set in this
                // bind.
                memberStatus.first.cardNumber?.let {
                    // Inside the lambda, width, height and setImageBitmap belong to the image
                    // view, so the code image is requested at the view's laid-out size. If the
                    // provider returns null, the image is left unchanged.
                    imgMemberStatusCode.afterMeasured {
                        val bitmap = NautilusUserInfoQRCodeImageProvider().provideCodeImage(it, width, height)
                        if (null != bitmap) {
                            setImageBitmap(bitmap)
                        }
                    }

                    // Inserting at 8 before 4 keeps the first offset valid: "1234567890123456"
                    // becomes "12345678 90123456", then "1234 5678 90123456". The number needs at
                    // least 8 characters, or StringBuilder.insert throws.
                    val barcodeNumber = StringBuilder(it)
                            .insert(8, " ")
                            .insert(4, " ").toString()
                    textMemberStatusNumber.text = context.resources.getString(R.string.easy_member_barcode_format, barcodeNumber)
                }

                // The light button and the code image both send the same Light event.
                btnMemberStatusLight.setOnClickListener { view -> memberStatus.second.onClick(view, MemberStatusEventItem.Light) }
                imgMemberStatusCode.setOnClickListener { view -> memberStatus.second.onClick(view, MemberStatusEventItem.Light) }

                // 進捗完了ボタン処理
                btnMemberStatusProgressFinish.setOnClickListener { view -> memberStatus.second.onClick(view, MemberStatusEventItem.FinishButton(memberStatus.first.memberType)) }

                // The explanation shows only when the list holds exactly two cards and the second
                // is a temporary member. TopMemberStatusTempViewHolder shows its own explanation
                // under the matching rule.
                if (memberStatusList.size == 2) {
                    textMemberStatusEasyDeleteExplanation.visibility = if (memberStatusList[1].first.memberType == VIEW_TYPE_TMP_MEMBER) View.VISIBLE else View.GONE
                } else {
                    textMemberStatusEasyDeleteExplanation.visibility = View.GONE
                }
            }
        }

        fun bind(memberStatus: Pair<MemberStatusForView, ItemClickCallBack>) {
            bindBase(memberStatus)
        }
    }

    /**
     * Holder for VIEW_TYPE_TMP_MEMBER cards and for any unknown member type. It binds like the
     * easy holder, with a different number format and a registration deadline line.
     */
    inner class TopMemberStatusTempViewHolder(private val binding: ItemTopMemberStatusTempBinding) : RecyclerView.ViewHolder(binding.root) {

        private fun bindBase(memberStatus: Pair<MemberStatusForView, ItemClickCallBack>) {
            with(binding) {
                val memberName = memberStatus.first.memberNameSei + " " + memberStatus.first.memberNameMei + " " + context.resources.getString(R.string.membership_name_title)
                val span = SpannableStringBuilder(memberName)
                span.setSpan(AbsoluteSizeSpan((13 * context.resources.displayMetrics.density).toInt()), memberName.length - 1, memberName.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                span.setSpan(StyleSpan(Typeface.BOLD), 0, memberName.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                span.setSpan(StyleSpan(Typeface.NORMAL), memberName.length - 1, memberName.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                textMemberStatusName.text = span

                memberStatus.first.cardNumber?.let {
                    imgMemberStatusCode.afterMeasured {
                        val bitmap = NautilusUserInfoQRCodeImageProvider().provideCodeImage(it, width, height)
                        if (null != bitmap) {
                            setImageBitmap(bitmap)
                        }
                    }

                    val barcodeNumber = StringBuilder(it)
                            .insert(8, " ")
                            .insert(4, " ").toString()
                    // This uses the temporary member's format resource where the easy holder uses
                    // easy_member_barcode_format.
                    textMemberStatusNumber.text = context.resources.getString(R.string.temp_member_barcode_format, barcodeNumber)
                }

                // 登録期限文字表示
                textMemberStatusTempLimitTime.text = makeRegistrationDeadLineString(memberStatus.first.shohoYukoKigenOnMemory)

                btnMemberStatusLight.setOnClickListener { view -> memberStatus.second.onClick(view, MemberStatusEventItem.Light) }
                imgMemberStatusCode.setOnClickListener { view -> memberStatus.second.onClick(view, MemberStatusEventItem.Light) }
                // The finish event carries this entry's memberType, so the callback can tell which
                // card was tapped.
                btnMemberStatusProgressFinish.setOnClickListener { view -> memberStatus.second.onClick(view, MemberStatusEventItem.FinishButton(memberStatus.first.memberType)) }

                // This mirrors the easy holder's rule: with exactly two cards and an easy card
                // first, both cards show their delete explanation.
                if (memberStatusList.size == 2) {
                    textMemberStatusTempDeleteExplanation.visibility = if (memberStatusList[0].first.memberType == VIEW_TYPE_EASY) View.VISIBLE else View.GONE
                } else {
                    textMemberStatusTempDeleteExplanation.visibility = View.GONE
                }
            }
        }

        fun bind(memberStatus: Pair<MemberStatusForView, ItemClickCallBack>) {
            bindBase(memberStatus)
        }
    }

    /**
     * Holder shared by VIEW_TYPE_MEMBER and VIEW_TYPE_NET_MEMBER cards. It also covers a preview
     * state, in which placeholder texts replace the member data.
     */
    inner class TopMemberStatusMemberViewHolder(private val binding: ItemTopMemberStatusMemberBinding) : RecyclerView.ViewHolder(binding.root) {

        private fun bindBase(memberStatus: Pair<MemberStatusForView, ItemClickCallBack>) {
            with(binding) {
                // An empty point value or a preview shows the default resource. Otherwise the
                // value must parse as an Int, or toInt throws NumberFormatException.
                if (TextUtils.isEmpty(memberStatus.first.eyeCityPointOnMemory) || memberStatus.first.isPreView) {
                    textMemberStatusPoint.setText(R.string.membership_card_point_default)
                } else {
                    // The grouping pattern turns "1234567" into "1,234,567".
                    val format = DecimalFormat("#,###")
                    memberStatus.first.eyeCityPointOnMemory?.let {
                        textMemberStatusPoint.text = format.format(it.toInt())
                    }
                }

                // 会員姓名
                val memberName = if (memberStatus.first.memberNameSei.isNullOrEmpty() ||
                        memberStatus.first.memberNameMei.isNullOrEmpty() ||
                        memberStatus.first.isPreView) {
                    "${context.getString(R.string.membership_card_name_default)} ${context.getString(R.string.membership_name_title)}"
                } else {
                    "${memberStatus.first.memberNameSei} ${memberStatus.first.memberNameMei} ${context.getString(R.string.membership_name_title)}"
                }

                // The span layout is the same as in the other holders, but the last character is
                // sized at 12 dp instead of 13.
                val span = SpannableStringBuilder(memberName)
                span.setSpan(AbsoluteSizeSpan((12 * context.resources.displayMetrics.density).toInt()), memberName.length - 1, memberName.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                span.setSpan(StyleSpan(Typeface.BOLD), 0, memberName.length - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                span.setSpan(StyleSpan(Typeface.NORMAL), memberName.length - 1, memberName.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

                textMemberStatusName.text = span

                // Unlike the other holders, an empty card number is skipped as well as a null one.
                // The spaced number is shown without a format resource.
                memberStatus.first.cardNumber?.let {
                    if (it.isNotEmpty()) {
                        imgMemberStatusCode.afterMeasured { ->
                            val bitmap = NautilusUserInfoQRCodeImageProvider().provideCodeImage(it, width, height)
                            if (null != bitmap) {
                                setImageBitmap(bitmap)
                            }
                        }

                        val barcodeNumber = StringBuilder(it)
                                .insert(8, " ")
                                .insert(4, " ").toString()
                        textMemberStatusNumber.text = barcodeNumber
                    }
                }

                btnMemberStatusLight.setOnClickListener { view -> memberStatus.second.onClick(view, MemberStatusEventItem.Light) }
                imgMemberStatusCode.setOnClickListener { view -> memberStatus.second.onClick(view, MemberStatusEventItem.Light) }

                // 再読込処理
                if (memberStatus.first.memberType == VIEW_TYPE_NET_MEMBER || memberStatus.first.isPreView) {
                    // The reload button is made visible and wired only for net members or a
                    // preview.
                    btnMemberStatusReload.apply {
                        visibility = View.VISIBLE
                    }.setOnClickListener { view -> memberStatus.second.onClick(view, MemberStatusEventItem.Reload) }
                }

                // ネットでの注文ボタン
                btnMemberStatusNetOrder.setOnClickListener { view ->
                    memberStatus.second.onClick(view, MemberStatusEventItem.NetOrder)
                }

                // A preview shows the default date and hides the prescription explanation,
                // whatever prescription data the entry holds.
                if (memberStatus.first.isPreView) {
                    // 処方情報
                    // 読込前は処方情報を表示しない
                    textMemberStatusExpirationDate.setText(R.string.top_limit_default_date)
                    textMemberStatusPrescriptionExplanation.visibility = View.GONE
                } else {
                    // 処方情報
                    if (TextUtils.isEmpty(memberStatus.first.shohoYukoKigenOnMemory)) {
                        // With no expiry value, the default date is shown together with the "no
                        // prescription" explanation.
                        textMemberStatusExpirationDate.setText(R.string.top_limit_default_date)
                        textMemberStatusPrescriptionExplanation.apply {
                            setText(R.string.top_limit_no_prescription)
                            visibility = View.VISIBLE
                        }
                    } else {
                        // Only non-empty expiry strings reach makeLimitString from here.
                        textMemberStatusExpirationDate.text = makeLimitString(memberStatus.first.shohoYukoKigenOnMemory)

                        textMemberStatusPrescriptionExplanation.apply {
                            // Only the exact string "1" shows the several-prescriptions message.
                            // Any other value, including null, hides it.
                            if (memberStatus.first.shohoMultiFlag == "1") {
                                text = context.getString(R.string.membership_card_member_several_prescriptions_available)
                                visibility = View.VISIBLE
                            } else {
                                visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }

        fun bind(memberStatus: Pair<MemberStatusForView, ItemClickCallBack>) {
            bindBase(memberStatus)
        }
    }

    /**
     * This adds a global layout listener that runs f once, on the first layout in which both
     * measured sizes are positive. It removes itself before calling f, so later layouts do not
     * rebuild the image. If the view is never given a size, f never runs. Each call adds a
     * separate listener.
     */
    private fun <T : View> T.afterMeasured(f: T.() -> Unit) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (measuredWidth > 0 && measuredHeight > 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    f()
                }
            }
        })
    }

    /**
     * 仮会員の登録期限の文字列作成
     */
    private fun makeRegistrationDeadLineString(limitDate: String?): String {
        // This expects the compact yyyyMMdd form and reformats it with unpadded month and day. A
        // null limitDate skips the conversion.
        val dateFormattedString = limitDate?.let {
            DatetimeUtil.changeFormat(it, "yyyyMMdd", "yyyy年M月d日")
        }

        // If no formatted date exists, whether from null input or a null result from changeFormat,
        // the default deadline resource is returned instead of the templated one.
        return dateFormattedString?.let {
            context.getString(R.string.eyecity_member_card_tmp_member_limit, it)
        } ?: context.getString(R.string.eyecity_member_card_tmp_member_limit_default)
    }

    /**
     * 処方の有効期限の文字列作成
     */
    private fun makeLimitString(yukoKigen: String?): String {
        // This expects the slash-separated yyyy/MM/dd form, unlike the compact input of
        // makeRegistrationDeadLineString.
        val formattedValue = yukoKigen?.let {
            DatetimeUtil.changeFormat(yukoKigen, "yyyy/MM/dd", "yyyy年M月d日")
        }
        // A "-" returned by changeFormat is shown as the default date. Any other result is placed
        // into the top_limit template.
        return if (formattedValue == "-") {
            context.getString(R.string.top_limit_default_date)
        } else {
            context.getString(R.string.top_limit, formattedValue)
        }
    }

    /**
     * Each list entry carries its own implementation, so every card's taps go to the callback
     * paired with that card's data.
     */
    interface ItemClickCallBack {
        fun onClick(clickedView: View, item: MemberStatusEventItem)
    }
}
