package jp.co.caltavio.common;

/**
 * レンズのタイプ. The value is the exchange interval in days and is what gets stored.
 */
public enum LensType {
    Week(14),
    Month(30);

    private final int value;

    LensType(final int value) {
        this.value = value;
    }

    /** 交換間隔(日)を取得する */
    public int getValue() {
        return this.value;
    }

    /** 保存値からレンズタイプを取得する. An unknown value gives null. */
    public static LensType getLensType(final int value) {
        for (final LensType type : LensType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }
}
