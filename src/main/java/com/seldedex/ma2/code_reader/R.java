package com.seldedex.ma2.code_reader;

public final class R {
  private R() {}

  public static final class drawable {
    public static int description_rounded_border=0x7f080092;

    private drawable() {}
  }

  public static final class id {
    public static int nautilus_code_reader_description=0x7f09028d;
    public static int nautilus_code_reader_detector=0x7f09028e;
    public static int toolbar=0x7f09042d;

    private id() {}
  }

  public static final class layout {
    public static int fragment_nautilus_code_reader=0x7f0c0076;

    private layout() {}
  }
}
