/*
 * Collects the details a new member enters (name, birth date, address, phone, password, lens
 * experience, usage days and hours) and registers them through MemberService, using a mail token
 * passed in the fragment arguments. When the view is created, the token is checked with
 * MailOwnedConfirmationService, but only when the stored member status is NOT_MEMBER; any other
 * status shows a dialog that pops the back stack. A zip code search fills the prefecture spinner
 * and the city and address fields, and a watcher on both zip fields enables or disables the search
 * button. Registration runs after a confirm dialog and a local validation pass, then replaces the
 * screen with EyeCityTopFragment. Three Rx subscriptions and one progress dialog are shared by
 * these requests and released in onDestroyView.
 */
package custom.view.registration

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.databinding.FragmentRegistrationInfoInputBinding
import com.seldedex.ma2.userinfo.entity.NautilusUserGenderType
import com.seldedex.ma2.util.geo.NautilusPrefectureCode

import custom.amplitude.EyeCityAnalyticsEvent
import custom.amplitude.EyeCityAnalyticsUserProperty
import custom.service.MailOwnedConfirmationService
import custom.service.MemberService
import custom.util.Blog
import custom.util.DialogUtil
import custom.util.EyeCityCipher
import custom.util.EyeCityDataManager
import custom.util.EyeCityUtil
import custom.util.EyeCityValidateCheckManager
import custom.util.MemberStatus
import custom.view.EyeCityProgressDialog
import custom.view.login.EyeCityLoginConstants
import custom.view.top.EyeCityTopFragment

import rx.Subscription

class RegistrationInfoInputFragment : Fragment() {

	/**
	 * Set in onCreateView and cleared in onDestroyView, so the binding getter below throws through
	 * !! if any callback reads it outside that window.
	 */
	private var _binding: FragmentRegistrationInfoInputBinding? = null
	// This property is only valid between onCreateView and
	// onDestroyView.
	private val binding get() = _binding!!
	/**
	 * Each request kind keeps its own subscription, so starting a request can cancel the earlier
	 * one of the same kind, and onDestroyView can cancel all three.
	 */
	private var mRegisterMemberSubscription: Subscription? = null
	private var mSearchAddressSubscription: Subscription? = null
	private var mOneTimeUrlDecisionSubscription: Subscription? = null
	/**
	 * One dialog shared by all three requests: each starts by showing it, and every listener
	 * callback in this file dismisses it first.
	 */
	private var mProgressDialog: ProgressDialog? = null

	companion object {
		/**
		 * No arguments are set here, so a caller that needs registration must put the mail token
		 * into the arguments itself.
		 */
		@JvmStatic
		fun newInstance(): RegistrationInfoInputFragment {
			return RegistrationInfoInputFragment()
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// attachToParent is false because the fragment manager adds the returned root to the
		// container.
		_binding = FragmentRegistrationInfoInputBinding.inflate(inflater, container, false)
		return binding.root

	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Created here rather than at construction because requireActivity needs the fragment to
		// be attached.
		mProgressDialog = EyeCityProgressDialog.createProgress(requireActivity())
		NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowTheTemporaryMemberRegistrationMemberInfoScreen())

		// Without a token, neither the token check below nor registration runs, because the
		// confirm dialog's yes branch is also guarded by token?.let.
		val token = arguments?.getString("KEY_INTENT_EXTRA_MAIL_TOKEN")
		// Logs only whether a token is present, masking its value.
		Blog.d("ARGs -> token : ${if (token != null) "***" else null}")
		// The token check starts before the form is set up; its callbacks arrive later and only
		// touch the progress dialog or the back stack.
		token?.let { oneTimeUrlConfirmation(token) }
		initItems()
		binding.toolbar.setNavigationOnClickListener {
			requireActivity().supportFragmentManager.popBackStack()
		}
		binding.btnRegisterZipCodeSearch.setOnClickListener { searchAddress() }
		// The confirm dialog is shown first, and registration happens only from its positive
		// button; the shown-screen event at the end is sent as soon as the dialog opens, before
		// any choice.
		binding.btnRegister.setOnClickListener {
			DialogUtil.showAlertDialog(
				requireActivity(),
				getString(R.string.register_confirm_dialog_title),
				getString(R.string.temp_member_register_is_complete_dialog_message),
				getString(R.string.register_confirm_dialog_yes),
				DialogInterface.OnClickListener { dialog, which ->
					token?.let {
						// register runs its own validation and shows any error dialog itself; it
						// returns nothing, so the event on the next line is sent after the call
						// either way.
						register(token)
						NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TemporaryMemberRegistrationInformationEntryCompleted())
					}
				},
				getString(R.string.register_confirm_dialog_no),
				DialogInterface.OnClickListener { dialog, which ->
					NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.TapOnTheTemporaryMemberRegistrationConfirmationScreen())
				},
				null,
				null,
				true
			)
			NautilusAnalytics.sendEvent(EyeCityAnalyticsEvent.ShowTheTemporaryMemberRegistrationConfirmationScreen())
		}
	}

	/**
	 * Joins the two zip halves with formZipCode and asks MemberService for the matching address.
	 * The previous subscription is also handed to the service along with the new request.
	 */
	private fun searchAddress() {
		val first = binding.editRegisterZipCodeFirst.text.toString()
		val second = binding.editRegisterZipCodeSecond.text.toString()
		val integrated = EyeCityUtil.formZipCode(requireContext(), first, second)

		// Cancels a search still in flight, so a slow older reply cannot overwrite fields filled
		// by a newer one.
		mSearchAddressSubscription?.unsubscribe()
		mProgressDialog?.show()
		mSearchAddressSubscription = MemberService.execSearchAddress(
			requireActivity(),
			mSearchAddressSubscription, integrated, object : MemberService.SearchAddressListener {

				override fun onNetworkError() {
					mProgressDialog?.dismiss()
					DialogUtil.showNoNetworkDialog(requireActivity())
				}

				override fun onFailed(errorMsg: String) {
					mProgressDialog?.dismiss()
					DialogUtil.showOKDialog(requireActivity(), errorMsg, null)
				}

				// Each of the three values either fills its field or clears it when null or empty.
				// The prefecture is matched case-sensitively against prefectureName, and the
				// spinner index equals the prefectureList index: a name matching TOKYO selects
				// index 13, because index 0 is the null placeholder. The loop does not stop at a
				// match, and a name matching no entry leaves the spinner as it was.
				override fun onSucceeded(pref: String?, city: String?, others: String?) {
					mProgressDialog?.dismiss()
					// 都道府県
					if (!TextUtils.isEmpty(pref)) {
						prefectureList.forEachIndexed { index, code ->
							if (pref.equals(code?.prefectureName, false)) {
								binding.spinnerRegisterPrefecture.setSelection(index)
							}
						}
					} else {
						// Index 0 is the placeholder row, so this resets the spinner to "nothing
						// chosen".
						binding.spinnerRegisterPrefecture.setSelection(0)
					}
					// 市区町村
					if (!TextUtils.isEmpty(city)) {
						binding.editRegisterCity.setText(city)
					} else {
						binding.editRegisterCity.setText("")
					}
					// 市区町村以外の住所
					if (!TextUtils.isEmpty(others)) {
						binding.editRegisterAddress.setText(others)
					} else {
						binding.editRegisterAddress.setText("")
					}
				}
			})
	}

	/**
	 * Checks member status before any request. After that, network errors and failures show a
	 * dialog whose button leaves the screen, while onLogin and onSucceeded only dismiss the
	 * progress dialog and leave the form open for input.
	 */
	private fun oneTimeUrlConfirmation(token: String) {
		// 新規会員以外の場合
		if (EyeCityDataManager.getMemberStatus() != MemberStatus.NOT_MEMBER) {
			DialogUtil.showAlertDialog(
				requireActivity(),
				null,
				getString(R.string.temp_member_register_not_available_dialog_message),
				"OK"
			) { _, _ ->
				requireActivity().supportFragmentManager.popBackStack()
			}
			return
		}
		// Cancels an earlier token check so that only one check can be running at a time.
		mOneTimeUrlDecisionSubscription?.unsubscribe()
		mProgressDialog?.show()
		mOneTimeUrlDecisionSubscription = MailOwnedConfirmationService.execValidateMailToken(
			requireActivity(),
			mOneTimeUrlDecisionSubscription, token, object :
				MailOwnedConfirmationService.ValidateMailTokenListener {
				override fun onNetworkError() {
					mProgressDialog?.dismiss()
					DialogUtil.showNoNetworkDialog(requireActivity()) { dialog, which ->
						requireActivity().supportFragmentManager.popBackStack()
					}
				}

				override fun onFailed(errorMsg: String) {
					mProgressDialog?.dismiss()
					DialogUtil.showAlertDialog(
						requireActivity(),
						null,
						errorMsg,
						"OK"
					) { _, _ ->
						requireActivity().supportFragmentManager.popBackStack()
					}
				}

				override fun onLogin() {
					mProgressDialog?.dismiss()
				}

				override fun onSucceeded() {
					mProgressDialog?.dismiss()
				}
			})
	}

	/**
	 * Wires the zip watcher, turns the end of the forgotten-zip text into a link, and then fills
	 * the spinners.
	 */
	private fun initItems() {
		// 郵便番号検索ボタン

		val zipCodeWatcher = object : TextWatcher {

			override fun afterTextChanged(s: Editable?) {
				val zip = EyeCityValidateCheckManager.checkZip(
					binding.editRegisterZipCodeFirst.text.toString(),
					binding.editRegisterZipCodeSecond.text.toString()
				)
				controlZipButton(zip)
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

			}
		}

		binding.editRegisterZipCodeFirst.addTextChangedListener(zipCodeWatcher)
		binding.editRegisterZipCodeSecond.addTextChangedListener(zipCodeWatcher)

		// こちらへリンク
		binding.textZipCodeForgot.let {
			// Builds a span copy of the layout text so that click and color spans can be laid over
			// part of it.
			val spannableString = SpannableStringBuilder(it.text)
			// The last three characters become the link: for a 12-character text, start is 9 and
			// the spans cover 9 to 12.
			val start = spannableString.length - 3
			val clickable = object : ClickableSpan() {
				override fun onClick(textView: View) {
					EyeCityUtil.transEyeCityUrlToWebContents(
						requireActivity(),
						getString(R.string.eyecity_url_zipcode),
						EyeCityLoginConstants.Destination.TOP.value
					)
				}

				// Removes the underline that ClickableSpan draws by default, while keeping the
				// click.
				override fun updateDrawState(ds: TextPaint) {
					ds.isUnderlineText = false
				}
			}
			spannableString.setSpan(clickable, start, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

			// Colors the same range as the link; this is skipped if the view has no context.
			it.context?.let { ctx ->
				spannableString.setSpan(
					ForegroundColorSpan(ctx.getColor(R.color.eye_city_color)),
					start,
					spannableString.length,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE
				)
			}

			it.text = spannableString
			// Sets the color shown behind the link while it is pressed.
			it.highlightColor = ContextCompat.getColor(it.context, R.color.register_spannable_color)
			// A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
			it.movementMethod = LinkMovementMethod.getInstance()
		}

		initSpinner()
	}

	/**
	 * Pairs a spinner label with its gender value; the placeholder row carries null.
	 */
	data class SelectableGenderType(
		val title: String,
		val genderType: NautilusUserGenderType?
	)

	/**
	 * Shared by all five spinners. Position 0 is the placeholder row in every adapter built in
	 * initSpinner, so it is drawn in hint color and any real choice in black. The view can be null
	 * or a non-TextView, which the type check skips.
	 */
	private val spinnerChangeTextColorListener = object : AdapterView.OnItemSelectedListener {
		override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
			if (view is TextView) {
				if (position == 0) {
					view.setTextColor(
						ContextCompat.getColor(
							view.context,
							R.color.eye_city_input_hint_color
						)
					)
				} else {
					view.setTextColor(ContextCompat.getColor(view.context, R.color.eye_city_black_text))
				}
			}
		}

		override fun onNothingSelected(parent: AdapterView<*>?) {
		}
	}

	/**
	 * Every adapter gets a placeholder at index 0, so position 0 means nothing chosen. The color
	 * listener and the index-based lookups elsewhere depend on this layout.
	 */
	private fun initSpinner() {
		// ---- 性別 --- //
		val genderTypeArray = arrayOf(
			SelectableGenderType(getString(R.string.register_select_required), null),
			SelectableGenderType(getString(R.string.register_gender_male), NautilusUserGenderType.MALE),
			SelectableGenderType(getString(R.string.register_gender_female), NautilusUserGenderType.FEMALE)
		)
		binding.spinnerRegisterSex.apply {
			onItemSelectedListener = spinnerChangeTextColorListener
			adapter = ArrayAdapter<String>(requireContext(), R.layout.custom_registration_spinner_item)
				.apply {
					setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
					addAll(genderTypeArray.map { it.title })
				}
		}

		// --- 都道府県 --- //
		binding.spinnerRegisterPrefecture.apply {
			onItemSelectedListener = spinnerChangeTextColorListener
			adapter = ArrayAdapter<String>(requireContext(), R.layout.custom_registration_spinner_item)
				.apply {
					setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
					// Built straight from prefectureList, so spinner positions match list indices,
					// with the null entry shown as the placeholder text. The address search relies
					// on this alignment to call setSelection by index.
					addAll(prefectureList.map {
						it?.prefectureName ?: getString(R.string.register_select_required)
					})
				}
		}

		// --- 利用予定日数 --- //
		binding.spinnerRegisterUseDays.apply {
			onItemSelectedListener = spinnerChangeTextColorListener
			// The placeholder is placed before the resource array, so spinner position equals
			// array index plus one; formUseDays receives that spinner position directly.
			val registerProspectDayList = mutableListOf(getString(R.string.register_select_required)).apply {
				addAll(resources.getStringArray(R.array.register_use_days_list))
			}
			adapter = ArrayAdapter<String>(requireContext(), R.layout.custom_registration_spinner_item)
				.apply {
					setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
					addAll(registerProspectDayList)
				}
		}

		// -- 鮮明使用時間（開始） -- //
		binding.spinnerUseStartHour.apply {
			onItemSelectedListener = spinnerChangeTextColorListener
			// The start and end spinners use their own placeholder labels, but both take their
			// hours from the same spinner_hour array.
			val startHourList = mutableListOf(getString(R.string.register_use_start_hour)).apply {
				addAll(resources.getStringArray(R.array.spinner_hour))
			}
			adapter = ArrayAdapter<String>(requireContext(), R.layout.custom_registration_spinner_item)
				.apply {
					setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
					addAll(startHourList)
				}
		}

		// --- 鮮明使用可能時間（終了） -- //
		binding.spinnerUseEndHour.apply {
			onItemSelectedListener = spinnerChangeTextColorListener
			val endHourList = mutableListOf(getString(R.string.register_use_end_hour)).apply {
				addAll(resources.getStringArray(R.array.spinner_hour))
			}
			adapter = ArrayAdapter<String>(requireContext(), R.layout.custom_registration_spinner_item)
				.apply {
					setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
					addAll(endHourList)
				}
		}
	}


	/**
	 * Does nothing when the fragment has no context. Otherwise the tint and the enabled state
	 * change together, so the button's color always matches whether it can be tapped.
	 */
	private fun controlZipButton(enable: Boolean) {
		context?.let { ctx ->
			if (enable) {
				binding.btnRegisterZipCodeSearch.apply {
					backgroundTintList =
						ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.eye_city_color))
					isEnabled = true
				}
			} else {
				binding.btnRegisterZipCodeSearch.apply {
					backgroundTintList =
						ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.login_btn_color))
					isEnabled = false
				}
			}
		}
	}

	/**
	 * Validates first and returns with nothing sent on failure; otherwise it converts the form
	 * values into the forms the service expects and sends one registration request carrying the
	 * mail token.
	 */
	private fun register(mailToken: String) {
		val validateResult = checkValidate()
		if (!validateResult) {
			return
		}
		// 現在通信中なら通信中断
		mRegisterMemberSubscription?.unsubscribe()
		mProgressDialog?.show()

		// ------ API Request パラメータ 用意 ------ //
		//性別をサーバ値に変換
		val formatSex = EyeCityUtil.formSexText(requireContext(), binding.spinnerRegisterSex)
		// 生年月日をサーバに送る形式に変換
		val formatBirth = EyeCityUtil.formBirthDate(binding.editRegisterBirth.text.toString())
		EyeCityAnalyticsUserProperty.setGender(EyeCityUtil.getSpinnerItem(binding.spinnerRegisterSex.context, binding.spinnerRegisterSex))
		// Sends the birth text minus its last two characters: an 8-character entry sends its first
		// 6.
		EyeCityAnalyticsUserProperty.setBirth(binding.editRegisterBirth.text.toString().substring(0, binding.editRegisterBirth.text.toString().length-2))
		// 郵便番号結合処理
		val formatZip = EyeCityUtil.formZipCode(
			requireContext(),
			binding.editRegisterZipCodeFirst.text.toString(),
			binding.editRegisterZipCodeSecond.text.toString()
		)
		//建物名（未入力ならnull）
		val addBuild = binding.editRegisterBuilding.text.toString().takeIf { it.isNotEmpty() }
		// 連絡先TEL結合
		val formatPhone = EyeCityUtil.formPhone(
			requireContext(),
			binding.editRegisterPhoneFirst.text.toString(),
			binding.editRegisterPhoneSecond.text.toString(),
			binding.editRegisterPhoneThird.text.toString()
		)

		// レンズ使用経験(ハードレンズ、その他レンズ、使い捨てレンズ、カラーレンズ)
		val hardLensCheck = binding.cbRegisterLensExpHard.isChecked
		val etcLensCheck = binding.cbRegisterLensExpEtc.isChecked
		val disposeLensCheck = binding.cbRegisterLensExpDisposable.isChecked
		val colorLensCheck = binding.cbRegisterLensExpColor.isChecked
		// The combined lens value is built from the hard, etc and disposable boxes only; the color
		// box is sent separately further down.
		val formatLensExp = EyeCityUtil.formLensExp(
			hardLensCheck,
			etcLensCheck,
			disposeLensCheck
		)
		Blog.d("lensExp = $formatLensExp")
		//利用予定日数
		val formatUseDays =
			EyeCityUtil.formUseDays(binding.spinnerRegisterUseDays.selectedItemPosition)
		Blog.d("params → formatSex : $formatSex")
		Blog.d("params → formatBirth : $formatBirth")
		Blog.d("params → formatZip : $formatZip")
		Blog.d("params → addBuild : $addBuild")
		Blog.d("params → formatPhone : $formatPhone")
		Blog.d("params → formatUseDays : $formatUseDays")
		Blog.d("params → Mail? : ${EyeCityCipher.encrypt("")}")
		// Flags are encoded as strings: mail magazine is "1" when checked and "2" otherwise, hard,
		// etc and disposable lens are "1" or "0", and color lens is "1" or "2".
		mRegisterMemberSubscription = MemberService.execRegisterMember(
			requireActivity(),
			mRegisterMemberSubscription,
			"",
			binding.editRegisterNameFirst.text.toString(),
			binding.editRegisterNameSecond.text.toString(),
			binding.editRegisterNameKanaFirst.text.toString(),
			binding.editRegisterNameKanaSecond.text.toString(),
			formatSex,
			formatBirth,
			formatZip,
			EyeCityUtil.getSpinnerItem(
				requireContext(),
				binding.spinnerRegisterPrefecture
			),
			binding.editRegisterCity.text.toString(),
			binding.editRegisterAddress.text.toString(),
			addBuild,
			formatPhone,
			binding.editRegisterPassword.text.toString(),
			if (binding.cbRegisterMailMagazine.isChecked) "1" else "2",
			formatLensExp,
			if (hardLensCheck) "1" else "0",
			if (etcLensCheck) "1" else "0",
			if (disposeLensCheck) "1" else "0",
			if (colorLensCheck) "1" else "2",
			formatUseDays,
			EyeCityUtil.getUseHourItem(requireContext(), binding.spinnerUseStartHour),
			EyeCityUtil.getUseHourItem(requireContext(), binding.spinnerUseEndHour),
			mailToken,
			object : MemberService.RegisterMemberListener {
				override fun onNetworkError() {
					mProgressDialog?.dismiss()
					DialogUtil.showNoNetworkDialog(requireActivity())
				}

				override fun onFailed(errorMsg: String) {
					mProgressDialog?.dismiss()
					DialogUtil.showOKDialog(requireActivity(), errorMsg, null)
				}

				// On success, the top fragment replaces this screen in fragment_container without
				// a back-stack entry, and the keyboard is hidden.
				override fun onSucceeded() {
					mProgressDialog?.dismiss()
					val fragment = EyeCityTopFragment.newInstance()
					this@RegistrationInfoInputFragment.activity?.supportFragmentManager
						?.beginTransaction()?.replace(
							R.id.fragment_container,
							fragment
						)?.commit()
					EyeCityUtil.hideKeyBoard(requireActivity())
				}
			})
	}

	/**
	 * Passes every form value to checkMemberRegister, which returns an error message or null. A
	 * message is shown in a dialog and blocks the request. The lens argument is true when any box
	 * is checked, including the no-experience box. For the prefecture, the spinner text is passed,
	 * which is the placeholder label when nothing is chosen.
	 */
	private fun checkValidate(): Boolean {
		val result = EyeCityValidateCheckManager.checkMemberRegister(
			requireContext(),
			binding.editRegisterPassword.text.toString(),
			binding.editRegisterPasswordConfirm.text.toString(),
			binding.editRegisterNameFirst.text.toString(),
			binding.editRegisterNameSecond.text.toString(),
			binding.editRegisterNameKanaFirst.text.toString(),
			binding.editRegisterNameKanaSecond.text.toString(),
			binding.editRegisterBirth.text.toString(),
			binding.editRegisterZipCodeFirst.text.toString(),
			binding.editRegisterZipCodeSecond.text.toString(),
			binding.spinnerRegisterPrefecture.selectedItem.toString(),
			binding.editRegisterCity.text.toString(),
			binding.editRegisterAddress.text.toString(),
			binding.editRegisterPhoneFirst.text.toString(),
			binding.editRegisterPhoneSecond.text.toString(),
			binding.editRegisterPhoneThird.text.toString(),
			binding.cbRegisterLensExpNo.isChecked || binding.cbRegisterLensExpHard.isChecked
					|| binding.cbRegisterLensExpEtc.isChecked
					|| binding.cbRegisterLensExpDisposable.isChecked
					|| binding.cbRegisterLensExpColor.isChecked
		)
		// エラーがある場合は通信しない
		result?.let {
			DialogUtil.showOKDialog(requireActivity(), result, null)
			return false
		}
		return true
	}

	/**
	 * Cancels all three requests so that no late callback reaches the binding after it is cleared,
	 * and dismisses the dialog before the view goes away; the binding is nulled last.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		mRegisterMemberSubscription?.unsubscribe()
		mSearchAddressSubscription?.unsubscribe()
		mOneTimeUrlDecisionSubscription?.unsubscribe()
		mProgressDialog?.dismiss()
		_binding = null
	}

	/**
	 * Index 0 is null, standing for the placeholder row, and it is followed by 47 prefectures, for
	 * 48 entries. Although declared last, it is set at construction, so initSpinner and the
	 * address search can read it.
	 */
	private val prefectureList: List<NautilusPrefectureCode?> = listOf(
		null,
		NautilusPrefectureCode.HOKKAIDO,
		NautilusPrefectureCode.AOMORI,
		NautilusPrefectureCode.IWATE,
		NautilusPrefectureCode.MIYAGI,
		NautilusPrefectureCode.AKITA,
		NautilusPrefectureCode.YAMAGATA,
		NautilusPrefectureCode.FUKUSIMA,
		NautilusPrefectureCode.IBARAKI,
		NautilusPrefectureCode.TOCHIGI,
		NautilusPrefectureCode.GUNMA,
		NautilusPrefectureCode.SAITAMA,
		NautilusPrefectureCode.CHIBA,
		NautilusPrefectureCode.TOKYO,
		NautilusPrefectureCode.KANAGAWA,
		NautilusPrefectureCode.NIIGATA,
		NautilusPrefectureCode.TOYAMA,
		NautilusPrefectureCode.ISHIKAWA,
		NautilusPrefectureCode.FUKUI,
		NautilusPrefectureCode.YAMANASHI,
		NautilusPrefectureCode.NAGANO,
		NautilusPrefectureCode.GIFU,
		NautilusPrefectureCode.SHIZUOKA,
		NautilusPrefectureCode.AICHI,
		NautilusPrefectureCode.MIE,
		NautilusPrefectureCode.SHIGA,
		NautilusPrefectureCode.KYOTO,
		NautilusPrefectureCode.OSAKA,
		NautilusPrefectureCode.HYOGO,
		NautilusPrefectureCode.NARA,
		NautilusPrefectureCode.WAKAYAMA,
		NautilusPrefectureCode.TOTTORI,
		NautilusPrefectureCode.SHIMANE,
		NautilusPrefectureCode.OKAYAMA,
		NautilusPrefectureCode.HIROSHIMA,
		NautilusPrefectureCode.YAMAGUCHI,
		NautilusPrefectureCode.TOKUSHIMA,
		NautilusPrefectureCode.KAGAWA,
		NautilusPrefectureCode.EHIME,
		NautilusPrefectureCode.KOCHI,
		NautilusPrefectureCode.FUKUOKA,
		NautilusPrefectureCode.SAGA,
		NautilusPrefectureCode.NAGASAKI,
		NautilusPrefectureCode.KUMAMOTO,
		NautilusPrefectureCode.OITA,
		NautilusPrefectureCode.MIYAZAKI,
		NautilusPrefectureCode.KAGOSHIMA,
		NautilusPrefectureCode.OKINAWA
	)
}
