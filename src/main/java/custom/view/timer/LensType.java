/*
 * Defines the two lens types. Each has a value that is persisted and looked up, and a separate
 * code number.
 */
package custom.view.timer;

/**
 * リレンズのタイプを定義します
 */
public enum LensType {
    Week(14, 1),
    Month(30, 2)
    ;

    /** リレンズの最小値 */
    public static final int MINMUM_VALUE = 1;

    /** リレンズの値 */
    private final int value;

    /** リレンズを示す番号 */
    private final int code;

    LensType (final int value, final int code) {
        this.value = value;
        this.code = code;
    }

    /** リレンズの値を取得する */
    public int getValue(){
        return this.value;
    }

    /** リレンズタイプの番号を取得する */
    public int getCode() {
        return this.code;
    }

    /** 数値からリレンズタイプを取得する */
    public static LensType getLensType(final int value){
        for(final LensType type : LensType.values()){
            // The boxed Integer is unboxed for ==, so this compares int values. The loop returns
            // the first match, or null after checking both types.
            if (value == new Integer(type.getValue())) {
                return type;
            }
        }
        return null;
    }
}
