/*
 * Converts between three kinds of keys for data-bound layouts: a tag string, a layout resource id,
 * and a generated binding class. `getLayoutId` turns a tag of the form "layout/<name>_0" into the
 * matching `com.dortalor.R.layout` constant. `getDataBinder` switches on those same constants and
 * hands the root view to that layout's generated `bind` method. `convertBrIdToString` maps a small
 * integer index to a name in a static key table. Nothing here holds per-instance state, so any
 * instance gives the same answers.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 19;
  public DataBinderMapper() {
  }
  /**
   * Builds the binding object for a single root view by dispatching on the layout id. Each branch
   * delegates to the static `bind(view, bindingComponent)` of the binding class generated for that
   * layout, so the result's concrete type depends on `layoutId`.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Starts as null so that a layout id with no case below, including 0 from a failed
    // `getLayoutId` lookup, falls through to `return null`.
    ViewDataBinding binding = null;
    // Java requires each case label to be a constant expression, so these `R.layout` fields must
    // be compile-time constants for this switch to compile.
    switch(layoutId) {
      // For example, passing `R.layout.activity_base_html` takes this branch and returns an
      // `ActivityBaseHtmlBinding` bound to `view`; each other branch follows the same pattern for
      // its own layout.
      case  com.dortalor.R.layout.activity_base_html:
        binding = com.dortalor.databinding.ActivityBaseHtmlBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.activity_eyecity_card_confirm:
        binding = com.dortalor.databinding.ActivityEyecityCardConfirmBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.activity_eyecity_coupon_detail:
        binding = com.dortalor.databinding.ActivityEyecityCouponDetailBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.activity_eyecity_easy_register_confirm:
        binding = com.dortalor.databinding.ActivityEyecityEasyRegisterConfirmBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.activity_eyecity_easy_register_input:
        binding = com.dortalor.databinding.ActivityEyecityEasyRegisterInputBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.activity_eyecity_easy_register_send_mail:
        binding = com.dortalor.databinding.ActivityEyecityEasyRegisterSendMailBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.activity_eyecity_lenz_exchange_timer:
        binding = com.dortalor.databinding.ActivityEyecityLenzExchangeTimerBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.activity_eyecity_login:
        binding = com.dortalor.databinding.ActivityEyecityLoginBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.activity_eyecity_member_card:
        binding = com.dortalor.databinding.ActivityEyecityMemberCardBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.activity_eyecity_menu:
        binding = com.dortalor.databinding.ActivityEyecityMenuBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.activity_eyecity_net_register_confirm:
        binding = com.dortalor.databinding.ActivityEyecityNetRegisterConfirmBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.activity_eyecity_net_register_input:
        binding = com.dortalor.databinding.ActivityEyecityNetRegisterInputBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.activity_eyecity_net_register_send_mail:
        binding = com.dortalor.databinding.ActivityEyecityNetRegisterSendMailBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.activity_eyecity_register:
        binding = com.dortalor.databinding.ActivityEyecityRegisterBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.activity_eyecity_scan:
        binding = com.dortalor.databinding.ActivityEyecityScanBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.activity_eyecity_temp_register_send_mail:
        binding = com.dortalor.databinding.ActivityEyecityTempRegisterSendMailBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.activity_eyecity_top:
        binding = com.dortalor.databinding.ActivityEyecityTopBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.activity_stamp_card:
        binding = com.dortalor.databinding.ActivityStampCardBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.activity_stamp_rally:
        binding = com.dortalor.databinding.ActivityStampRallyBinding.bind(view, bindingComponent);
        break;
      // Item-style layouts (`cell_`, `rowdata_`, `_item`, `recycler_`) and dialog or content
      // layouts go through the same path as activities; the switch makes no distinction by kind.
      case  com.dortalor.R.layout.cell_stamp_rally_image:
        binding = com.dortalor.databinding.CellStampRallyImageBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.checkedin_dialog:
        binding = com.dortalor.databinding.CheckedinDialogBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.content_stamp_card:
        binding = com.dortalor.databinding.ContentStampCardBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.content_stamp_rally:
        binding = com.dortalor.databinding.ContentStampRallyBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.fragment_eyecity_lenz_exchange:
        binding = com.dortalor.databinding.FragmentEyecityLenzExchangeBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.fragment_eyecity_lenz_exchange_remains_date:
        binding = com.dortalor.databinding.FragmentEyecityLenzExchangeRemainsDateBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.fragment_eyecity_lenz_next_buy:
        binding = com.dortalor.databinding.FragmentEyecityLenzNextBuyBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.fragment_eyecity_lenz_next_buy_set:
        binding = com.dortalor.databinding.FragmentEyecityLenzNextBuySetBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.nearest_shop_item:
        binding = com.dortalor.databinding.NearestShopItemBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.recycler_induction_add_favorite:
        binding = com.dortalor.databinding.RecyclerInductionAddFavoriteBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.rowdata_point_history:
        binding = com.dortalor.databinding.RowdataPointHistoryBinding.bind(view, bindingComponent);
        break;
      case  com.dortalor.R.layout.rowdata_prize:
        binding = com.dortalor.databinding.RowdataPrizeBinding.bind(view, bindingComponent);
        // No default branch, so an unknown id leaves `binding` null rather than throwing.
        break;
    }
    return binding;
  }
  /**
   * Overload for a layout inflated into several root views; it returns null for every `layoutId`
   * and every `views` array, so callers get no binding this way.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }
  /**
   * Resolves a view tag to its layout resource id, returning 0 when the tag is null or matches
   * none of the known strings.
   */
  int getLayoutId(String tag) {
    // The null check must come before `hashCode()`, which would throw a `NullPointerException` on
    // a null tag.
    if (tag == null) {
      return 0;
    }
    // Switching on the hash first narrows the search to one candidate string with a single integer
    // comparison, instead of running `equals` against every known tag.
    final int code = tag.hashCode();
    switch(code) {
      // Each case label is the `String.hashCode()` of the exact tag string tested inside that
      // case.
      case -2146268746: {
        // The `equals` check is required because different strings can share a hash code; a
        // colliding tag fails here, reaches `break`, and ends up at `return 0`.
        if(tag.equals("layout/rowdata_point_history_0")) {
          return com.dortalor.R.layout.rowdata_point_history;
        }
        break;
      }
      case -2039908769: {
        if(tag.equals("layout/activity_base_html_0")) {
          return com.dortalor.R.layout.activity_base_html;
        }
        break;
      }
      case -1828244061: {
        // Example: "layout/rowdata_prize_0" hashes into this case, passes `equals`, and yields
        // `R.layout.rowdata_prize`. A tag such as "layout/rowdata_prize_1" or "rowdata_prize" does
        // not match any string here and gets 0.
        if(tag.equals("layout/rowdata_prize_0")) {
          return com.dortalor.R.layout.rowdata_prize;
        }
        break;
      }
      case -1555037128: {
        if(tag.equals("layout/activity_eyecity_top_0")) {
          return com.dortalor.R.layout.activity_eyecity_top;
        }
        break;
      }
      case -1171186914: {
        if(tag.equals("layout/activity_eyecity_menu_0")) {
          return com.dortalor.R.layout.activity_eyecity_menu;
        }
        break;
      }
      case -1168792396: {
        if(tag.equals("layout/content_stamp_rally_0")) {
          return com.dortalor.R.layout.content_stamp_rally;
        }
        break;
      }
      case -1001653060: {
        if(tag.equals("layout/activity_eyecity_scan_0")) {
          return com.dortalor.R.layout.activity_eyecity_scan;
        }
        break;
      }
      case -672051845: {
        if(tag.equals("layout/fragment_eyecity_lenz_next_buy_set_0")) {
          return com.dortalor.R.layout.fragment_eyecity_lenz_next_buy_set;
        }
        break;
      }
      case -664782220: {
        if(tag.equals("layout/activity_stamp_rally_0")) {
          return com.dortalor.R.layout.activity_stamp_rally;
        }
        break;
      }
      case -638301672: {
        if(tag.equals("layout/fragment_eyecity_lenz_next_buy_0")) {
          return com.dortalor.R.layout.fragment_eyecity_lenz_next_buy;
        }
        break;
      }
      case -572318041: {
        if(tag.equals("layout/nearest_shop_item_0")) {
          return com.dortalor.R.layout.nearest_shop_item;
        }
        break;
      }
      case -276030524: {
        if(tag.equals("layout/recycler_induction_add_favorite_0")) {
          return com.dortalor.R.layout.recycler_induction_add_favorite;
        }
        break;
      }
      case -262370254: {
        if(tag.equals("layout/activity_eyecity_easy_register_send_mail_0")) {
          return com.dortalor.R.layout.activity_eyecity_easy_register_send_mail;
        }
        break;
      }
      case -143898195: {
        if(tag.equals("layout/activity_eyecity_coupon_detail_0")) {
          return com.dortalor.R.layout.activity_eyecity_coupon_detail;
        }
        break;
      }
      case 110457454: {
        if(tag.equals("layout/activity_eyecity_easy_register_input_0")) {
          return com.dortalor.R.layout.activity_eyecity_easy_register_input;
        }
        break;
      }
      case 349837318: {
        if(tag.equals("layout/activity_eyecity_lenz_exchange_timer_0")) {
          return com.dortalor.R.layout.activity_eyecity_lenz_exchange_timer;
        }
        break;
      }
      case 488549253: {
        if(tag.equals("layout/activity_eyecity_net_register_confirm_0")) {
          return com.dortalor.R.layout.activity_eyecity_net_register_confirm;
        }
        break;
      }
      case 559057700: {
        if(tag.equals("layout/activity_eyecity_easy_register_confirm_0")) {
          return com.dortalor.R.layout.activity_eyecity_easy_register_confirm;
        }
        break;
      }
      case 660218784: {
        if(tag.equals("layout/activity_eyecity_temp_register_send_mail_0")) {
          return com.dortalor.R.layout.activity_eyecity_temp_register_send_mail;
        }
        break;
      }
      case 698488915: {
        if(tag.equals("layout/activity_eyecity_net_register_send_mail_0")) {
          return com.dortalor.R.layout.activity_eyecity_net_register_send_mail;
        }
        break;
      }
      case 727181777: {
        if(tag.equals("layout/checkedin_dialog_0")) {
          return com.dortalor.R.layout.checkedin_dialog;
        }
        break;
      }
      case 838874895: {
        if(tag.equals("layout/activity_eyecity_net_register_input_0")) {
          return com.dortalor.R.layout.activity_eyecity_net_register_input;
        }
        break;
      }
      case 934761672: {
        if(tag.equals("layout/activity_stamp_card_0")) {
          return com.dortalor.R.layout.activity_stamp_card;
        }
        break;
      }
      case 1124682704: {
        if(tag.equals("layout/activity_eyecity_card_confirm_0")) {
          return com.dortalor.R.layout.activity_eyecity_card_confirm;
        }
        break;
      }
      case 1211906753: {
        if(tag.equals("layout/fragment_eyecity_lenz_exchange_0")) {
          return com.dortalor.R.layout.fragment_eyecity_lenz_exchange;
        }
        break;
      }
      case 1365072994: {
        if(tag.equals("layout/activity_eyecity_register_0")) {
          return com.dortalor.R.layout.activity_eyecity_register;
        }
        break;
      }
      case 1476303587: {
        if(tag.equals("layout/cell_stamp_rally_image_0")) {
          return com.dortalor.R.layout.cell_stamp_rally_image;
        }
        break;
      }
      case 1678367352: {
        if(tag.equals("layout/activity_eyecity_member_card_0")) {
          return com.dortalor.R.layout.activity_eyecity_member_card;
        }
        break;
      }
      case 1739892940: {
        if(tag.equals("layout/activity_eyecity_login_0")) {
          return com.dortalor.R.layout.activity_eyecity_login;
        }
        break;
      }
      case 1749787272: {
        if(tag.equals("layout/content_stamp_card_0")) {
          return com.dortalor.R.layout.content_stamp_card;
        }
        break;
      }
      case 1788984486: {
        if(tag.equals("layout/fragment_eyecity_lenz_exchange_remains_date_0")) {
          return com.dortalor.R.layout.fragment_eyecity_lenz_exchange_remains_date;
        }
        break;
      }
    }
    // 0 is the shared "not found" result for null, unknown and hash-colliding tags; passed to
    // `getDataBinder`, it produces a null binding.
    return 0;
  }
  /**
   * Returns the name stored at index `id` in the key table, or null when `id` is outside it.
   */
  String convertBrIdToString(int id) {
    // The bounds check keeps array access from throwing; with the two-entry table, `id` 0 gives
    // "_all", 1 gives "shopData", and -1 or 2 give null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  /**
   * Holds the key table in a nested static class, so the array is created when that class is first
   * initialized, which happens on the first call to `convertBrIdToString`.
   */
  private static class InnerBrLookup {
    /**
     * Position in this array is the id that `convertBrIdToString` accepts, so reordering or
     * inserting entries changes which name every existing id returns.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"shopData"};
  }
}
