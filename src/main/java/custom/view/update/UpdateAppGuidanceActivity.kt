/*
 * Shows a screen asking the user to update the app: a styled member name line, the card number as
 * a QR image and as grouped digits, and a button that opens the store page. The name and card
 * number are read once in onCreate from EyeCityDataManager. The QR image is produced only after
 * afterMeasured reports that its view has a nonzero size. The back key is not passed on to the
 * superclass, so its default handling there is skipped.
 */
package custom.view.update

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.R
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.codeimageproviders.NautilusUserInfoQRCodeImageProvider
import com.seldedex.ma2.databinding.ActivityUpdateAppGuidanceBinding
import custom.util.EyeCityDataManager

class UpdateAppGuidanceActivity : AppCompatActivity() {
    private lateinit var viewBinding: ActivityUpdateAppGuidanceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityUpdateAppGuidanceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewBinding = binding
        val memberNameSei = EyeCityDataManager.memberNameSei
        val memberNameMei = EyeCityDataManager.memberNameMei
        // If either name part is null or empty, the default name string is used instead; the title
        // string is appended after a space in both cases.
        val nameText =
            if (memberNameSei.isNullOrEmpty() || memberNameMei.isNullOrEmpty()) {
                "${getString(R.string.membership_card_name_default)} ${getString(R.string.membership_name_title)}"
            } else {
                "$memberNameSei $memberNameMei ${getString(R.string.membership_name_title)}"
            }
        val spannableString = SpannableStringBuilder(nameText)
        // The three spans cover only the final character of nameText, not the whole title: for a
        // 10-character text, index 9 to 10 gets 13 dp (39 px at density 3.0) and normal weight,
        // while 0 to 9 is bold.
        spannableString.setSpan(
            AbsoluteSizeSpan((13 * resources.displayMetrics.density).toInt()),
            nameText.length - 1,
            nameText.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            nameText.length - 1,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            StyleSpan(Typeface.NORMAL),
            nameText.length - 1,
            nameText.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        binding.textMemberStatusName.text = spannableString

        // A null or empty card number leaves the QR image and the number text as set in the
        // layout.
        val memberStatusCodeNumber = EyeCityDataManager.cardNumber
        memberStatusCodeNumber?.takeIf { it.isNotEmpty() }?.let { nonNullCardNumber ->
            val imgCode = binding.imgMemberStatusCode
            // Width and height are still zero before the first layout pass, so the image is built
            // only once afterMeasured supplies a measured view.
            afterMeasured(imgCode) { target ->
                val qRCodeBitmap = NautilusUserInfoQRCodeImageProvider().provideCodeImage(
                    nonNullCardNumber,
                    target.width,
                    target.height
                )
                // If the provider returns null, the view keeps whatever image it already had.
                qRCodeBitmap?.let { target.setImageBitmap(it) }
            }
            // The space at 8 is inserted first so that index still counts original characters:
            // "1234567890123456" becomes "12345678 90123456", then "1234 5678 90123456". insert(8)
            // needs at least 8 characters.
            val formattedNumber = StringBuilder(nonNullCardNumber)
                .insert(8, " ")
                .insert(4, " ")
                .toString()
            binding.textMemberStatusNumber.text = formattedNumber
        }

        binding.buttonUpdate.setOnClickListener {
            AppSettings.openStorePage(this)
        }
    }

    /**
     * For the back key, returning false without calling super means the superclass never receives
     * that key event; every other key goes to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // 戻るボタンが押下されたときの処理をスキップする
                false
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Registers a global layout listener that runs action once, on the first layout where both
     * measured dimensions are positive. It removes itself before calling action so later layouts
     * don't repeat it. If the view never gets a positive size, the listener stays registered.
     */
    private fun <T : View> afterMeasured(target: T, action: (T) -> Unit) {
        target.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (target.measuredWidth > 0 && target.measuredHeight > 0) {
                    target.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    action(target)
                }
            }
        })
    }
}
