package com.seldedex.ma2.banner;

public final class R {
  private R() {}

  public static final class drawable {
    public static int ma_banner_placeholder_image=0x7f0800d6;

    private drawable() {}
  }

  public static final class id {
    public static int constraint=0x7f0900f7;
    public static int item_image=0x7f09020d;
    public static int list=0x7f09023d;
    public static int page_indicator=0x7f0902c1;
    public static int pager=0x7f0902c3;

    private id() {}
  }

  public static final class layout {
    public static int view_banner_carousel=0x7f0c0100;
    public static int view_banner_item=0x7f0c0101;
    public static int view_banner_list=0x7f0c0102;

    private layout() {}
  }
}
