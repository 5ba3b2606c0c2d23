package com.dalnetra.launcher.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One action of a task: an action code such as "001" and its value such as "D", which may be
 * empty for actions that take none.
 */
public class SavedAction implements Parcelable {
  public String code;
  public String value;

  public SavedAction(String code, String value) {
    this.code = code;
    this.value = (value == null) ? "" : value;
  }

  private SavedAction(Parcel in) {
    code = in.readString();
    value = in.readString();
  }

  /**
   * The code, then ":" and the value when there is one, e.g. "001:D" or "026".
   */
  public final String getPayload() {
    return value.isEmpty() ? code : code + ":" + value;
  }

  public static final Parcelable.Creator<SavedAction> CREATOR = new Parcelable.Creator<SavedAction>() {
    public SavedAction createFromParcel(Parcel in) {
      return new SavedAction(in);
    }

    public SavedAction[] newArray(int size) {
      return new SavedAction[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(code);
    out.writeString(value);
  }
}
