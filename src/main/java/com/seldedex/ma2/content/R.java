package com.seldedex.ma2.content;

public final class R {
  private R() {}

  public static final class dimen {
    public static int content_vertical_margin=0x7f070063;

    private dimen() {}
  }

  public static final class drawable {
    public static int ma_contents_detail_add_favorite_button=0x7f0800d7;
    public static int ma_contents_detail_remove_favorite_button=0x7f0800d8;
    public static int ma_contents_favorite_list_cell_add_favorite_button=0x7f0800d9;
    public static int ma_contents_favorite_list_cell_no_image=0x7f0800da;
    public static int ma_contents_favorite_list_cell_remove_favorite_button=0x7f0800db;
    public static int ma_contents_favorite_list_close_button=0x7f0800dc;
    public static int ma_contents_list_cell_add_favorite_button=0x7f0800dd;
    public static int ma_contents_list_cell_no_image=0x7f0800de;
    public static int ma_contents_list_cell_remove_favorite_button=0x7f0800df;
    public static int ma_contents_list_open_favorite_list_button=0x7f0800e1;

    private drawable() {}
  }

  public static final class id {
    public static int above_title=0x7f090019;
    public static int button_action=0x7f0900a0;
    public static int cell_footer=0x7f0900c8;
    public static int checkbox_favorite=0x7f0900d5;
    public static int constraint=0x7f0900f7;
    public static int container=0x7f0900f9;
    public static int footer=0x7f0901b1;
    public static int image_view_content=0x7f0901ed;
    public static int list_state_view=0x7f090241;
    public static int loading_view=0x7f090244;
    public static int pager=0x7f0902c3;
    public static int pager_container=0x7f0902c4;
    public static int recycler=0x7f0902e4;
    public static int scroll=0x7f090307;
    public static int state_view=0x7f090371;
    public static int swipe_refresh=0x7f090379;
    public static int tab_layout=0x7f09037b;
    public static int text_view_category=0x7f0903f3;
    public static int text_view_content_text=0x7f0903f5;
    public static int text_view_publish_start_datetime=0x7f090408;
    public static int text_view_title=0x7f090415;
    public static int toolbar=0x7f09042d;
    public static int view_footer_shadow=0x7f090451;

    private id() {}
  }

  public static final class integer {
    public static int content_api_timer_waiting_mils=0x7f0a0007;

    private integer() {}
  }

  public static final class layout {
    public static int activity_common_content_list_pager=0x7f0c001c;
    public static int activity_content_detail=0x7f0c001e;
    public static int activity_favorite_content_list=0x7f0c0020;
    public static int fragment_common_content_list_pager=0x7f0c0056;
    public static int fragment_common_content_list_single=0x7f0c0057;
    public static int fragment_content_detail=0x7f0c0058;
    public static int fragment_content_list=0x7f0c0059;
    public static int fragment_favorite_content_list=0x7f0c006e;
    public static int view_content_list_item=0x7f0c0103;

    private layout() {}
  }
}
