/*
 * Models a saved tag (identity, display text, icon choice and an ordered list of SavedAction) that
 * can be passed between Android components as a Parcelable and turned into a
 * colon/semicolon-delimited payload string. The private Parcel constructor and writeToParcel must
 * use the same field order, and CREATOR is how the platform rebuilds instances. Display helpers
 * derive an icon drawable from iconType and a name joined with its subtitle.
 */
package com.dalnetra.launcher.item;

import android.os.Parcel;
import android.os.Parcelable;

import com.jwsoft.nfcactionlauncher.R;
import com.dalnetra.launcher.util.Logger;

import java.util.ArrayList;

public class SavedTag implements Parcelable {
  public String name;
  public String id;
  public int iconType;
  public String type;
  public String notes;
  public String value;
  public String extraOne;
  public String extraTwo;
  public String label;
  public String subtitle;
  public ArrayList<SavedAction> actions;

  /**
   * Required for parcelable.
   * @param in Parcel.
   */
  private SavedTag(Parcel in) {
    id = in.readString();
    name = in.readString();
    iconType = in.readInt();
    type = in.readString();
    value = in.readString();
    extraOne = in.readString();
    extraTwo = in.readString();
    label = in.readString();
    subtitle = in.readString();
    // readTypedList appends into an existing list rather than creating one, so the list must exist
    // before it is filled.
    if (actions == null) {
      actions = new ArrayList<SavedAction>();
    }
    in.readTypedList(actions, SavedAction.CREATOR);
  }

  /**
   * Empty strings rather than nulls keep buildPayload and getDisplayName from emitting the text
   * "null"; iconType 1 falls to the default tag icon in getIconResId.
   */
  public SavedTag() {
    this.name = "";
    this.id = "";
    this.iconType = 1;
    this.type = "c";
    this.notes = "";
    this.value = "";
    this.label = "";
    this.subtitle = "";
    this.extraOne = "";
    this.extraTwo = "";
    this.actions = new ArrayList<SavedAction>();
  }

  public SavedTag(String id, String name, String notes, ArrayList<SavedAction> actions) {
    this.id = id;
    this.name = name;
    this.iconType = 1;
    this.type = "c";
    this.label = "";
    this.subtitle = "";
    this.value = notes;
    this.extraOne = "";
    this.extraTwo = "";
    // A null list is replaced so buildPayload can iterate actions without a null check.
    this.actions = (actions == null) ? new ArrayList<SavedAction>() : actions;
  }

  public SavedTag(String id, String name, String value, int iconType, String type,
          String label, String subtitle, String extraOne, String extraTwo) {
    this.id = id;
    this.name = name;
    this.iconType = iconType;
    this.type = type;
    this.value = value;
    // Label and subtitle are normalised to empty strings, but the extras and the other strings are
    // kept as given, null included.
    this.label = (label == null) ? "" : label;
    this.subtitle = (subtitle == null) ? "" : subtitle;
    this.extraOne = extraOne;
    this.extraTwo = extraTwo;
    this.actions = new ArrayList<SavedAction>();
  }

  /**
   * Builds the tag data string.
   * @param includeName Whether or not to include name in the returned string.
   * @return Tag data string.
   */
  public final String buildPayload(boolean includeName, boolean isSmack) {
    // Non-smack form is "Z:" + id, optional ":" + name, then ";" before every action payload.
    // Smack form omits the "Z:" prefix, marks the name with ":q:" and joins the first action with
    // ":". For id "7", name "Home" and actions A, B: non-smack gives "Z:7:Home;A;B", smack gives
    // "7:q:Home:A;B". With no actions only the header is returned.
    StringBuilder sb = new StringBuilder();
    if (!isSmack) {
      sb.append("Z").append(":");
    }
    sb.append(id);
    if (includeName) {
      if (isSmack) {
        sb.append(":").append("q").append(":").append(name);
      } else {
        sb.append(":").append(name);
      }
    }
    int i = 0;
    for (SavedAction action : actions) {
      if (i == 0 && isSmack) {
        sb.append(":").append(action.getPayload());
        i++;
      } else {
        sb.append(";").append(action.getPayload());
      }
    }
    Logger.log("Payload is " + sb.toString());
    return sb.toString();
  }

  public static final Parcelable.Creator<SavedTag> CREATOR = new Parcelable.Creator<SavedTag>() {
    public SavedTag createFromParcel(Parcel in) {
      return new SavedTag(in);
    }

    public SavedTag[] newArray(int size) {
      return new SavedTag[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Written in exactly the order the Parcel constructor reads. Null extras, label and subtitle
    // become "", so they come back as empty strings rather than null.
    out.writeString(id);
    out.writeString(name);
    out.writeInt(iconType);
    out.writeString(type);
    out.writeString(value);
    out.writeString((extraOne == null) ? "" : extraOne);
    out.writeString((extraTwo == null) ? "" : extraTwo);
    out.writeString((label == null) ? "" : label);
    out.writeString((subtitle == null) ? "" : subtitle);
    out.writeTypedList(actions);
  }

  public final int getIconResId() {
    int iconResId = R.drawable.ic_action_tag;
    // Only types 2, 3, 5 and 6 have their own icon; every other value, including 1 and 4, keeps
    // the tag icon.
    switch (iconType) {
      case 2:
        iconResId = R.drawable.ic_action_bluetooth;
        break;
      case 3:
        iconResId = R.drawable.ic_action_wifi;
        break;
      case 5:
        iconResId = R.drawable.ic_action_globe;
        break;
      case 6:
        iconResId = R.drawable.ic_action_battery;
        break;
    }
    return iconResId;
  }

  public final boolean hasSubtitle() {
    // Checks null because the field is public and can be reassigned after construction.
    return subtitle != null && !subtitle.isEmpty();
  }

  public final String getDisplayName() {
    // For name "Home" with subtitle "Car" this returns "Home - Car"; without a subtitle it returns
    // the name alone.
    String tagName = name;
    if (hasSubtitle()) {
      tagName += " - " + subtitle;
    }
    return tagName;
  }


  /**
   * Method to check if a string is non-null and non-empty.
   * @param s The string to check.
   * @return True if string is not null and is not empty, false otherwise.
   */
  public static boolean isNonEmpty(String s) {
    return s != null && !s.isEmpty();
  }

}
