package custom.api.ma1.result

import com.tickaroo.tikxml.annotation.Xml

/**
 * MA1のEYE-CITYタイマー登録のレスポンス
 *
 */
@Xml(name = "info")
class MA1RegisterEyecityTimerResult : MA1BaasApiBaseResult() {
}
