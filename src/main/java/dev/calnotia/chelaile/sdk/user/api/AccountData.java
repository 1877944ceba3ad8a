/*
 * Carries an account's nickname, energy total and sign-in count between Android components as a
 * Parcelable. The fields are final, so a value never changes after it is built or read back from a
 * parcel.
 */
package dev.calnotia.chelaile.sdk.user.api;

import android.os.Parcel;
import android.os.Parcelable;

/** What the share dialog tells of the account: its name, coins and sign-in days. */
public class AccountData implements Parcelable {
    private final String nickname;
    private final long allEnergy;
    private final int signCount;

    public AccountData(String nickname, long allEnergy, int signCount) {
        this.nickname = nickname;
        this.allEnergy = allEnergy;
        this.signCount = signCount;
    }

    protected AccountData(Parcel in) {
        // Reads in exactly the order writeToParcel writes: string, long, int. Changing one side's
        // order without the other would misread every field.
        this(in.readString(), in.readLong(), in.readInt());
    }

    public String getNickname() {
        return nickname;
    }

    public long getAllEnergy() {
        return allEnergy;
    }

    public int getSignCount() {
        return signCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeLong(allEnergy);
        dest.writeInt(signCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances from a parcel.
     * newArray only allocates the typed array.
     */
    public static final Creator<AccountData> CREATOR = new Creator<AccountData>() {
        @Override
        public AccountData createFromParcel(Parcel in) {
            return new AccountData(in);
        }

        @Override
        public AccountData[] newArray(int size) {
            return new AccountData[size];
        }
    };
}
