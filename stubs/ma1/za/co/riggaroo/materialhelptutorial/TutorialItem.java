// Stands in for za.co.riggaroo.materialhelptutorial.TutorialItem of materialhelptutorial, which no
// registry serves: one page of the tutorial, passed to MaterialTutorialActivity as a Parcelable.
package za.co.riggaroo.materialhelptutorial;

import android.os.Parcel;
import android.os.Parcelable;

public class TutorialItem implements Parcelable {

    private final String titleText;
    private final String subTitleText;
    private final int backgroundColor;
    private final int foregroundImageRes;
    private final int backgroundImageRes;

    public TutorialItem(String titleText, String subTitleText, int backgroundColor,
                        int foregroundImageRes, int backgroundImageRes) {
        this.titleText = titleText;
        this.subTitleText = subTitleText;
        this.backgroundColor = backgroundColor;
        this.foregroundImageRes = foregroundImageRes;
        this.backgroundImageRes = backgroundImageRes;
    }

    protected TutorialItem(Parcel in) {
        this(in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt());
    }

    public String getTitleText() {
        return titleText;
    }

    public String getSubTitleText() {
        return subTitleText;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getForegroundImageRes() {
        return foregroundImageRes;
    }

    public int getBackgroundImageRes() {
        return backgroundImageRes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(titleText);
        dest.writeString(subTitleText);
        dest.writeInt(backgroundColor);
        dest.writeInt(foregroundImageRes);
        dest.writeInt(backgroundImageRes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TutorialItem> CREATOR = new Creator<TutorialItem>() {
        @Override
        public TutorialItem createFromParcel(Parcel in) {
            return new TutorialItem(in);
        }

        @Override
        public TutorialItem[] newArray(int size) {
            return new TutorialItem[size];
        }
    };
}
