// Stand-in for AndroidX activity's ActivityResult: the result code (a) and data (b) an activity result brings back.
package c;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Lacks toString, unlike AndroidX's ActivityResult, which prints its result code and data.
 */
public final class a_2 implements Parcelable {
    public final int a;
    public final Intent b;

    public a_2(int resultCode, Intent data) {
        this.a = resultCode;
        this.b = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.a);
        dest.writeInt(this.b == null ? 0 : 1);
        if (this.b != null) {
            this.b.writeToParcel(dest, flags);
        }
    }

    public static final Parcelable.Creator<a_2> CREATOR = new Parcelable.Creator<a_2>() {
        @Override
        public a_2 createFromParcel(Parcel in) {
            return new a_2(in.readInt(), in.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(in));
        }

        @Override
        public a_2[] newArray(int size) {
            return new a_2[size];
        }
    };
}
