/*
 * Gives stored contacts a natural order by name, with id as the tiebreaker. compareTo casts its
 * argument and delegates to compareNames, which handles empty names and then walks both names
 * character by character through compareNamesFrom. Only the first character is case- and
 * accent-folded; later characters compare by raw char value.
 */
package com.didi.safetoolkit.business.share.model;

import android.text.TextUtils;

import com.didi.safetoolkit.business.share.accent.AccentFolder;
import com.didi.safetoolkit.model.SfContactsModel;

public class SfContactsDataBaseModel extends SfContactsModel implements Comparable {

    public long id;

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException if the argument is not an SfContactsDataBaseModel.
        return compareNames((SfContactsDataBaseModel) o);
    }

    public int compareNames(SfContactsDataBaseModel otherModel) {
        // A null or empty name sorts before a non-empty one; two empty names compare equal.
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(otherModel.name)){
            return (TextUtils.isEmpty(name) ? 0 : 1) - (TextUtils.isEmpty(otherModel.name) ? 0 : 1);
        }
        return compareNamesFrom(otherModel, 0);
    }

    public int compareNamesFrom(SfContactsDataBaseModel otherModel, int from){
        // Names equal to the end are ordered by id; equal ids give 0.
        if(from >= name.length() && from >= otherModel.name.length()){
            return id > otherModel.id ? 1 : (id < otherModel.id ? -1 : 0);
        }
        // A name that is a prefix of the other sorts first, so "Ann" comes before "Anna".
        if(from >= name.length()){
            return -1;
        } else if(from >= otherModel.name.length()){
            return 1;
        }
        char anotherFirst = otherModel.name.charAt(from);
        char thisFirst = name.charAt(from);

        // Example: "aB" vs "AA" ties at index 0 after folding, then 'B' > 'A' by raw value, so the
        // result is 1.
        if(from == 0){
            anotherFirst = AccentFolder.stripAccent(anotherFirst);
            thisFirst = AccentFolder.stripAccent(thisFirst);
        }

        if(thisFirst > anotherFirst){
            return 1;
        } else if(thisFirst < anotherFirst){
            return -1;
        } else {
            return compareNamesFrom(otherModel, from + 1);
        }
    }

}
