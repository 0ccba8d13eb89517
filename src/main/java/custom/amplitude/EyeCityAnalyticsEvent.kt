/*
 * Defines the app's analytics events as subclasses of one sealed base, where each subclass fixes
 * the event name to record and a few also add extra properties. Every subclass overrides
 * eventName. Seven also override buildEventProperties; each of those first runs the base version
 * with the six context values unchanged, then writes its own keys into the inherited
 * _eventProperties. Callers build a new instance for each occurrence and pass constructor data
 * only to the parameterised events. Because the hierarchy is sealed, all subclasses live here, so
 * a when over the type can be exhaustive, and adding a subclass makes such a when need a new
 * branch.
 */
package custom.amplitude

import com.seldedex.ma2.analytics.EventDateTime
import com.seldedex.ma2.analytics.Latitude
import com.seldedex.ma2.analytics.Longitude
import com.seldedex.ma2.analytics.NautilusAnalyticsEvent
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.analytics.PreviousEvent
import com.seldedex.ma2.analytics.SegmentId
import com.seldedex.ma2.analytics.SessionId
import com.seldedex.ma2.banner.NautilusBannerLinkType

import custom.extention.displayType

/**
 * EyeCityのAmplitudeイベント定義
 */
sealed class EyeCityAnalyticsEvent : NautilusAnalyticsEvent() {
    /**
     * Login event whose only extra property is the auto-login choice. The choice arrives as a
     * String and is recorded exactly as passed, so the caller decides its wording and format.
     */
    class DoneLoginOnTheLoginScreen(private val isAutoLogin: String) : EyeCityAnalyticsEvent() {
        /**
         * This string is the name the event is reported under. Editing it records later logins
         * under a different name from those already recorded, and the same holds for every
         * eventName below.
         */
        override val eventName: String = "done login on the login screen"

        /**
         * Builds the shared properties first and then adds one entry. The six parameters are
         * forwarded by name without change, so the context values recorded are exactly those this
         * method received.
         */
        override fun buildEventProperties(
            previousEvent: PreviousEvent,
            latitude: Latitude,
            longitude: Longitude,
            sessionId: SessionId,
            eventDateTime: EventDateTime,
            segmentId: SegmentId
        ) {
            // The base call runs before the subclass write, so the auto-login entry is set after
            // anything the base places in _eventProperties. If the order were swapped, a base
            // entry under the same key would replace it.
            super.buildEventProperties(
                previousEvent = previousEvent,
                latitude = latitude,
                longitude = longitude,
                sessionId = sessionId,
                eventDateTime = eventDateTime,
                segmentId = segmentId
            )

            // The key means automatic login from next time. The value is the raw String from the
            // constructor and is not converted to a Boolean, so different callers can store
            // different spellings of the same choice.
            _eventProperties["次回から自動でログイン"] = isAutoLogin
        }
    }

    /**
     * Plain registration without auto-login. The auto-login variant uses its own event name, so
     * the two flows are counted as separate events rather than as one event with a flag.
     */
    class DoneHandyMemberRegistration : EyeCityAnalyticsEvent() {
        override val eventName: String = "done HM registration"
    }

    /**
     * 特ハンメンバー登録 ＆ ログイン
     *
     */
    class DoneHandyMemberRegistrationAutoLogin : EyeCityAnalyticsEvent() {
        override val eventName: String = "done HM registration (auto login)"
    }

    /**
     * ログアウト
     *
     */
    class DoneLogout : EyeCityAnalyticsEvent() {
        override val eventName: String = "done logout"
    }

    /**
     * イージーメンバー登録同意
     *
     */
    class DoneTemporaryRegistration : EyeCityAnalyticsEvent() {
        override val eventName: String = "done temporary registration"
    }

    /**
     * イージーメンバー登録 ＆ ログイン
     *
     */
    class DoneTemporaryRegistrationAutoLogin : EyeCityAnalyticsEvent() {
        /**
         * Auto-login variant of DoneTemporaryRegistration, laid out the same way as the HM pair
         * above.
         */
        override val eventName: String = "done temporary registration (auto login)"
    }

    /**
     * 切替日タイマー画面
     *
     */
    class LensExchangeDateTapByCancelingTheTimer : EyeCityAnalyticsEvent() {
        /**
         * The event name records the NO answer when the user is asked about cancelling the LEDT
         * timer. The YES answer is TapOnTheLensExchangeDateWhenTheTimerIsCanceled; the class names
         * alone do not show which answer each one records.
         */
        override val eventName: String = "tap NO by canceling the timer of LEDT"
    }

    /**
     * Shown when asking whether to re-register the HM email. Its NO tap is
     * TapAHandyMemberEmailReRegistrationConfirmationTappingWithDialog and its YES tap is
     * TapInAHandyMemberEmailReRegistrationConfirmationDialog.
     */
    class ShowAHandyMemberEmailReRegistrationConfirmationDialog : EyeCityAnalyticsEvent() {
        override val eventName: String = "show HM re-register confirmation dialog"
    }

    class ShowAHandyMemberRegistrationCompletionDialog : EyeCityAnalyticsEvent() {
        override val eventName: String = "show HM registration completion dialog"
    }

    /**
     * The NO answer on this dialog is recorded by TapAGoodMemberRegistrationConfirmationDialog,
     * whose event name follows this one's wording.
     */
    class ShowAHandyMemberRegistrationConfirmationDialog : EyeCityAnalyticsEvent() {
        override val eventName: String = "show HM register confirmation dialog"
    }

    /**
     * 特ハンメンバー登録 Eメール入力
     *
     */
    class ShowAHandyMemberRegistrationEmailScreen : EyeCityAnalyticsEvent() {
        override val eventName: String = "show HM registration email screen"
    }

    class ShowAHandyMemberRegistrationEmailSendingCompletionDialog : EyeCityAnalyticsEvent() {
        override val eventName: String = "show HM email sending completion dialog"
    }

    /**
     * 特ハンメンバー登録画面 特ハンメンバー登録(Eメール)
     *
     */
    class ShowEasyMemberRegistrationNameAndPW : EyeCityAnalyticsEvent() {
        override val eventName: String = "show HM registration name pw"
    }

    /**
     * Notification permission screen for LEDT. Its YES tap is
     * TapTheLensExchangeDateTimerNotificationPermission and its NO tap is
     * TapLensExchangeDateWithTimerNotificationPermission.
     */
    class ShowLensExchangeDateTheTimerNotificationLicenseScreen : EyeCityAnalyticsEvent() {
        override val eventName: String = "show notification permit of LEDT"
    }

    /**
     * イージーメンバー登録でのEメール登録(未せん行のダイアログ)
     *
     */
    class ShowTheDialogBeforeLinkingForEasyEmailRegistration : EyeCityAnalyticsEvent() {
        /**
         * The HM and temporary-email versions of the pre-link dialog use different event names, so
         * each flow's dialog is counted on its own. The expired-link dialogs below split the same
         * way.
         */
        override val eventName: String = "show dialog before link HM registration"
    }

    /**
     * 仮会員登録でのEメール登録(未せん行のダイアログ)
     *
     */
    class ShowTheDialogBeforeLinkingForTemporaryMembershipEmailRegistration : EyeCityAnalyticsEvent() {
        override val eventName: String = "show dialog before link temporary email"
    }

    class ShowTheExpiredDialogForEasyEmailRegistration : EyeCityAnalyticsEvent() {
        override val eventName: String = "show expired dialog for HM registration"
    }

    class ShowTheExpiredDialogForTemporaryMembershipRegistration : EyeCityAnalyticsEvent() {
        override val eventName: String = "show expired dialog temporary register"
    }

    /**
     * ユーザーの 初期化
     *
     */
    class ShowTheInitializationDialog : EyeCityAnalyticsEvent() {
        override val eventName: String = "show the initialization dialog"
    }

    /**
     * ネット会員登録画面 Eメール入力
     *
     */
    class ShowTheInternetMemberRegistrationEmailScreen : EyeCityAnalyticsEvent() {
        /**
         * Online member registration has its own screen events for the email, PW and member
         * information screens, each with a distinct name from the HM and temporary member screens.
         */
        override val eventName: String = "show online member registration email"
    }

    class ShowTheInternetMemberRegistrationPWScreen : EyeCityAnalyticsEvent() {
        override val eventName: String = "show online member pw screen"
    }

    /**
     * 切替日タイマー設定画面
     *
     */
    class ShowTheLensExchangeDateTimerSettings : EyeCityAnalyticsEvent() {
        override val eventName: String = "show LEDT settings"
    }

    /**
     * Notification permission screen for LPDT. Its YES tap is
     * TapTheLensPurchaseTimerNotificationPermission and its NO tap is
     * TapLensPurchaseTimerNotification.
     */
    class ShowTheLensPurchaseTimerNotificationLicenseScreen : EyeCityAnalyticsEvent() {
        override val eventName: String = "show notification permit of LPDT"
    }

    class ShowTheLensPurchaseTimerReleaseScreen : EyeCityAnalyticsEvent() {
        override val eventName: String = "show LPDT release screen"
    }

    /**
     * 購入日タイマー設定画面
     *
     */
    class ShowTheLensPurchaseTimerSettings : EyeCityAnalyticsEvent() {
        override val eventName: String = "show LPDT settings"
    }

    class ShowTheLensReplacementTimerReleaseScreen : EyeCityAnalyticsEvent() {
        /**
         * LEDT release screen, named in parallel with ShowTheLensPurchaseTimerReleaseScreen for
         * LPDT. The LEDT release tap itself is recorded by TapLensDateTimer.
         */
        override val eventName: String = "show LEDT release screen"
    }

    /**
     * ログイン画面
     *
     */
    class ShowTheLoginScreen : EyeCityAnalyticsEvent() {
        override val eventName: String = "show the login screen"
    }

    /**
     * 会員登録画面 会員登録(会員情報)
     *
     */
    class ShowTheMemberInformationConfirmationScreen : EyeCityAnalyticsEvent() {
        override val eventName: String = "show member information screen"
    }

    /**
     * 会員証画面
     * 発行済み
     *
     */
    class ShowTheMembershipCardDialog : EyeCityAnalyticsEvent() {
        override val eventName: String = "show the membership card dialog"
    }

    class ShowTheOnlineMemberRegistrationCompletionDialog : EyeCityAnalyticsEvent() {
        override val eventName: String = "show online completion dialog"
    }

    /**
     * The NO answer on this dialog is recorded by
     * TapOnTheInternetMemberRegistrationConfirmationDialog.
     */
    class ShowTheOnlineMemberRegistrationConfirmationDialog : EyeCityAnalyticsEvent() {
        override val eventName: String = "show online confirmation dialog"
    }

    class ShowTheOnlineMemberRegistrationMemberInfoScreen : EyeCityAnalyticsEvent() {
        override val eventName: String = "show online member information screen"
    }

    /**
     * 会員登録完了ダイアログ
     *
     */
    class ShowTheRegistrationCompletionDialog : EyeCityAnalyticsEvent() {
        override val eventName: String = "show the registration completion dialog"
    }

    /**
     * Its event name differs from that of TapTheStoolWhenYouWant only in the leading verb, show
     * versus tap. Edits to either string must keep the two distinct, or both events would be
     * recorded under one name.
     */
    class ShowTheStoolWhenYouWant : EyeCityAnalyticsEvent() {
        override val eventName: String = "show the stool when you want"
    }

    /**
     * The NO tap on this screen is recorded by
     * TapOnTheTemporaryMemberRegistrationConfirmationScreen.
     */
    class ShowTheTemporaryMemberRegistrationConfirmationScreen : EyeCityAnalyticsEvent() {
        override val eventName: String = "show temporary member confirmation"
    }

    class ShowTheTemporaryMemberRegistrationEmailScreen : EyeCityAnalyticsEvent() {
        override val eventName: String = "show temporary member email screen"
    }

    /**
     * 仮会員登録画面 仮会員登録(Eメール)
     *
     */
    class ShowTheTemporaryMemberRegistrationMemberInfoScreen : EyeCityAnalyticsEvent() {
        override val eventName: String = "show temporary member information"
    }

    class TapAGoodMemberRegistrationConfirmationDialog : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap NO HM register confirmation dialog"
    }

    class TapAHandyMemberEmailReRegistrationConfirmationTappingWithDialog : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap NO HM re-register dialog"
    }

    /**
     * バナータップ
     */
    class TapBanner(
        private val bannerId: Int,
        private val bannerTitle: String?,
        private val bannerCategory: String?,
        private val bannerDisplayedType: NautilusBasicAnalyticsEvent.BannerDisplayedType?,
        private val bannerDisplayedIndex: Int?,
        private val transition: String?,
        private val linkType: NautilusBannerLinkType?
    ) : EyeCityAnalyticsEvent() {

        /**
         * Banner tap with seven extra properties. Every constructor value except bannerId may be
         * null.
         */
        override val eventName: String = "tap banner"

        /**
         * Nullable inputs are written as null entries rather than skipped, so every banner tap
         * sets the same seven keys whatever the caller knows.
         */
        override fun buildEventProperties(previousEvent: PreviousEvent, latitude: Latitude, longitude: Longitude, sessionId: SessionId, eventDateTime: EventDateTime, segmentId: SegmentId) {

            // As in the other overrides, the base properties go first and the banner entries are
            // written after them.
            super.buildEventProperties(
                previousEvent = previousEvent,
                latitude = latitude,
                longitude = longitude,
                sessionId = sessionId,
                eventDateTime = eventDateTime,
                segmentId = segmentId
            )

            // bannerId is an Int here, while TapTheLinkBannerFromTheFlightWhenYouWant writes the
            // same key with a String, so the type stored under this key depends on which event set
            // it.
            _eventProperties["バナーID"] = bannerId
            _eventProperties["バナータイトル"] = bannerTitle
            _eventProperties["バナーカテゴリ"] = bannerCategory
            // displayType is only read when a display type is given. With a null type the
            // recorded value is null.
            _eventProperties["バナー表示方法"] = bannerDisplayedType?.displayType
            // The display position is recorded as given, or as null when the caller passes no
            // index.
            _eventProperties["バナー表示位置"] = bannerDisplayedIndex
            // The destination is stored under the same key that
            // TapTheLinkBannerFromTheFlightWhenYouWant fills with its url.
            _eventProperties["遷移先"] = transition
            // The browser kind comes from linkType: EXT gives the external-browser label, INTERNAL
            // gives the internal-browser label, and null or any other link type gives an empty
            // string. For example, a banner built with linkType = null records "" here. This is
            // the only banner key that is never null.
            _eventProperties["ブラウザの種類"] = when (linkType) {
                NautilusBannerLinkType.EXT -> "外部ブラウザ "
                NautilusBannerLinkType.INTERNAL -> "内部ブラウザ"
                else -> ""
            }
        }
    }

    /**
     * Records cancelling the LEDT timer. The LPDT counterpart is TapToCancelTheLensPurchaseTimer.
     */
    class TapCancelTheLensExchangeDateTimer : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap cancel LEDT"
    }

    /**
     * Records the LEDT timer settings when they are changed. It takes the same five non-null
     * values as TapToSaveAndStartTheExchangeDateTimer and writes the same keys, so the two events
     * can be compared key by key.
     */
    class TapChangeTheLensExchangeDateTimer(
        private val lensType: String,
        private val isNotification: String,
        private val notifyTime: String,
        private val daysRemaining: Int,
        private val exchangeDate: String
    ) : EyeCityAnalyticsEvent() {

        override val eventName: String = "tap change LEDT"

        override fun buildEventProperties(
            previousEvent: PreviousEvent,
            latitude: Latitude,
            longitude: Longitude,
            sessionId: SessionId,
            eventDateTime: EventDateTime,
            segmentId: SegmentId
        ) {
            // Base properties are built first, then the five timer entries are written after them.
            super.buildEventProperties(
                previousEvent = previousEvent,
                latitude = latitude,
                longitude = longitude,
                sessionId = sessionId,
                eventDateTime = eventDateTime,
                segmentId = segmentId
            )

            // The keys are lens type, notification on or off, notify time, days remaining and
            // planned exchange date. Only daysRemaining is numeric; the other four are stored as
            // the caller's strings, so their format is set by the caller and is not checked here.
            _eventProperties["レンズの種類"] = lensType
            _eventProperties["通知の有無"] = isNotification
            _eventProperties["通知する時間"] = notifyTime
            // A timer with 14 days left is stored as the Int 14, not the text "14", so it stays a
            // number in the recorded properties.
            _eventProperties["残り何日"] = daysRemaining
            _eventProperties["交換予定日"] = exchangeDate
        }
    }

    class TapCustomerSupport : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap customer support"
    }

    class TapFrequentlyAskedQuestionsAboutApps : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap frequently asked questions"
    }

    class TapHowToUseTheApp : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap how to use the app"
    }

    class TapInAHandyMemberEmailReRegistrationConfirmationDialog : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap YES HM re-register dialog"
    }

    class TapLaunchAnEmailFromTheMenu : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap launch an email from the menu"
    }

    /**
     * Its event name records the LEDT release tap. TapToUnlockTheLensPurchaseTimer records the
     * LPDT release.
     */
    class TapLensDateTimer : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap release LEDT"
    }

    class TapLensExchangeDateWithTimerNotificationPermission : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap NO notification permit LEDT"
    }

    class TapLensPurchaseTimerNotification : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap NO notification permit LPDT"
    }

    /**
     * 購入日タイマー画面
     *
     */
    class TapLensPurchaseTimerRelease : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap NO by canceling the timer of LPDT"
    }

    class TapOnTheInternetMemberRegistrationConfirmationDialog : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap NO online confirmation dialog"
    }

    class TapOnTheInternetMembershipAgreement : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap internet membership agreement"
    }

    /**
     * YES counterpart of LensExchangeDateTapByCancelingTheTimer for the LEDT cancel prompt.
     */
    class TapOnTheLensExchangeDateWhenTheTimerIsCanceled : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap YES by canceling the timer of LEDT"
    }

    /**
     * YES counterpart of TapLensPurchaseTimerRelease, which records the NO answer for the LPDT
     * cancel prompt.
     */
    class TapOnTheLensPurchaseTimer : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap YES by canceling the timer of LPDT"
    }

    class TapOnTheTemporaryMemberRegistrationConfirmationScreen : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap NO temporary registration screen"
    }

    class TapOnUnsubscribingOnlineMembers : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap on unsubscribing online members"
    }

    class TapSendYourMembershipCardByEmail : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap send your membership card by email"
    }

    class TapStoreSearch : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap store search"
    }

    class TapStoreStaffRecruitment : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap store staff recruitment"
    }

    class TapTheAppUsageTerms : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap the app usage terms"
    }

    class TapTheBasicInformationProtectionPolicy : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap basic information protection policy"
    }

    class TapTheButtonOnTheMembershipCardScan : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap to scan the membership card"
    }

    class TapTheButtonToSendAConfirmationEmail : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap to send confirmation email"
    }

    class TapTheButtonToSendTheOnlineMemberRegistrationConfirmationEmail : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap send email online registration"
    }

    class TapTheCompanyProfile : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap the company profile"
    }

    class TapTheDetailsOfTheSplitAllTogether : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap details of the split all together"
    }

    class TapTheEcoProject : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap the eco project"
    }

    class TapTheFeaturesOfTheApp : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap the features of the app"
    }

    class TapTheFlatRatePlan : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap the flat -rate plan"
    }

    class TapTheLensExchangeDateTimerNotificationPermission : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap YES notification permit LEDT"
    }

    class TapTheLensPurchaseTimerNotificationPermission : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap YES notification permit LPDT"
    }

    /**
     * Banner tap from the when-you-want area. Unlike TapBanner, it records only an id and a
     * destination, and both are required non-null Strings.
     */
    class TapTheLinkBannerFromTheFlightWhenYouWant(
        private val bannerId: String,
        private val url: String
    ) : EyeCityAnalyticsEvent() {

        override val eventName: String = "tap link banner from the when you want"

        override fun buildEventProperties(
            previousEvent: PreviousEvent,
            latitude: Latitude,
            longitude: Longitude,
            sessionId: SessionId,
            eventDateTime: EventDateTime,
            segmentId: SegmentId
        ) {
            // The shared context properties are built before the two banner entries are added.
            super.buildEventProperties(
                previousEvent = previousEvent,
                latitude = latitude,
                longitude = longitude,
                sessionId = sessionId,
                eventDateTime = eventDateTime,
                segmentId = segmentId
            )

            // This key is shared with TapBanner, but here it holds the String given to the
            // constructor rather than an Int.
            _eventProperties["バナーID"] = bannerId
            // The url goes under the destination key, which TapBanner fills from its transition
            // value.
            _eventProperties["遷移先"] = url
        }
    }

    class TapTheMyPageButton : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap the my page button"
    }

    class TapThePrescriptionOnline : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap the prescription online"
    }

    class TapTheSpecifiedCommercialTransactionsLaw : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap specified commercial transactions"
    }

    class TapTheStoolDescriptionWhenYouWant : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap the stool description when you want"
    }

    class TapTheStoolWhenYouWant : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap the stool when you want"
    }

    class TapTheStoreReserveService : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap the store reserve service"
    }

    class TapTheUpdateButton : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap the update button"
    }

    /**
     * 購入日タイマー解除
     *
     */
    class TapToCancelTheLensPurchaseTimer : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap to cancel LPDT"
    }

    /**
     * Purchase-timer counterpart of TapChangeTheLensExchangeDateTimer, with three values. It
     * records no lens type or days remaining.
     */
    class TapToChangeTheLensPurchaseTimer(
        private val isNotification: String,
        private val notifyTime: String,
        private val nextPurchaseDate: String
    ) : EyeCityAnalyticsEvent() {

        override val eventName: String = "tap to change LPDT"

        override fun buildEventProperties(
            previousEvent: PreviousEvent,
            latitude: Latitude,
            longitude: Longitude,
            sessionId: SessionId,
            eventDateTime: EventDateTime,
            segmentId: SegmentId
        ) {
            // Base properties come first, followed by the three purchase-timer entries.
            super.buildEventProperties(
                previousEvent = previousEvent,
                latitude = latitude,
                longitude = longitude,
                sessionId = sessionId,
                eventDateTime = eventDateTime,
                segmentId = segmentId
            )

            // The same three keys, in the same order, as TapToSaveAndStartThePurchaseTimer. All
            // values are Strings stored as given.
            _eventProperties["通知の有無"] = isNotification
            _eventProperties["通知する時間"] = notifyTime
            _eventProperties["次回購入日"] = nextPurchaseDate
        }
    }

    class TapToCompleteTheRegistrationOfEasyEmailAtTheTop : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap complete register HM at the top"
    }

    class TapToCompleteTheTemporaryMemberRegistrationAtTheTop : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap complete temporary registration top"
    }

    /**
     * Save-and-start event for the LEDT timer. Its values and keys match
     * TapChangeTheLensExchangeDateTimer, so only the event name tells a first save apart from a
     * later change.
     */
    class TapToSaveAndStartTheExchangeDateTimer(
        private val lensType: String,
        private val isNotification: String,
        private val notifyTime: String,
        private val daysRemaining: Int,
        private val exchangeDate: String
    ) : EyeCityAnalyticsEvent() {

        override val eventName: String = "tap to save and start LEDT"

        override fun buildEventProperties(
            previousEvent: PreviousEvent,
            latitude: Latitude,
            longitude: Longitude,
            sessionId: SessionId,
            eventDateTime: EventDateTime,
            segmentId: SegmentId
        ) {
            // The context properties are built by the base before the timer entries below are
            // added.
            super.buildEventProperties(
                previousEvent = previousEvent,
                latitude = latitude,
                longitude = longitude,
                sessionId = sessionId,
                eventDateTime = eventDateTime,
                segmentId = segmentId
            )

            // Mirrors TapChangeTheLensExchangeDateTimer key for key. Renaming a key in only one of
            // the two would stop the two events from lining up.
            _eventProperties["レンズの種類"] = lensType
            _eventProperties["通知の有無"] = isNotification
            _eventProperties["通知する時間"] = notifyTime
            _eventProperties["残り何日"] = daysRemaining
            _eventProperties["交換予定日"] = exchangeDate
        }
    }

    /**
     * Save-and-start event for the LPDT timer. It carries the same three String values as
     * TapToChangeTheLensPurchaseTimer.
     */
    class TapToSaveAndStartThePurchaseTimer(
        private val isNotification: String,
        private val notifyTime: String,
        private val nextPurchaseDate: String
    ) : EyeCityAnalyticsEvent() {

        override val eventName: String = "tap to save and start LPDT"

        override fun buildEventProperties(
            previousEvent: PreviousEvent,
            latitude: Latitude,
            longitude: Longitude,
            sessionId: SessionId,
            eventDateTime: EventDateTime,
            segmentId: SegmentId
        ) {
            // The base property build runs first, so the three entries below are set after it.
            super.buildEventProperties(
                previousEvent = previousEvent,
                latitude = latitude,
                longitude = longitude,
                sessionId = sessionId,
                eventDateTime = eventDateTime,
                segmentId = segmentId
            )

            // The next purchase date is the caller's String and is not parsed or checked here, so
            // its format depends entirely on the caller.
            _eventProperties["通知の有無"] = isNotification
            _eventProperties["通知する時間"] = notifyTime
            _eventProperties["次回購入日"] = nextPurchaseDate
        }
    }

    /**
     * Records the LPDT release tap. The matching screen event is
     * ShowTheLensPurchaseTimerReleaseScreen.
     */
    class TapToUnlockTheLensPurchaseTimer : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap release LPDT"
    }

    class TapWhenYouWantAtTheTop : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap when you want at the top"
    }

    class TapYourFriendIntroductionBenefits : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap your friend introduction benefits"
    }

    class TapYourOrderHistory : EyeCityAnalyticsEvent() {
        override val eventName: String = "tap your order history"
    }

    /**
     * Marks the end of temporary member information entry. It takes no data, so which fields were
     * entered is not recorded with this event.
     */
    class TemporaryMemberRegistrationInformationEntryCompleted : EyeCityAnalyticsEvent() {
        override val eventName: String = "temporary member registration information entry completed"
    }
}
