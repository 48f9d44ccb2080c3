/*
 * Holds a username and password and moves them through an Android Parcel. The Parcel constructor
 * reads the two strings in the same order writeToParcel writes them, username first.
 */
package account;

import android.os.Parcel;
import android.os.Parcelable;

public final class Credentials implements Parcelable {

	private String username;

	private String password;

	public Credentials() {}

	protected Credentials(Parcel in) {
		username = in.readString();
		password = in.readString();
	}

	public final String getUsername() {
		return username;
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Only an empty string counts as empty. A null username returns false here.
	 */
	public final boolean isUsernameEmpty() {
		return "".equals(this.username);
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeString(username);
		dest.writeString(password);
	}

	public static final Parcelable.Creator<Credentials> CREATOR = new CredentialsCreator();
}
