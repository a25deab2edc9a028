/*
 * Maps characters to a single upper-case letter for indexing and sorting contact names. The static
 * table folds a fixed set of accented Latin letters, in either case, onto their plain upper-case
 * base letter. Both methods first shift ASCII a-z to A-Z by subtracting 32 and then look the
 * result up in the table.
 */
package com.didi.safetoolkit.business.share.accent;

import java.util.HashMap;
import java.util.Map;

public final class AccentFolder {

    /**
     * Keys cover both cases of each listed accented letter, and every value is an upper-case ASCII
     * letter.
     */
    public static final Map<Character, Character> accentMap;
    static {
        accentMap = new HashMap<Character, Character>();
        accentMap.put('Á', 'A');
        accentMap.put('á', 'A');
        accentMap.put('â', 'A');
        accentMap.put('Â', 'A');
        accentMap.put('Ã', 'A');
        accentMap.put('ã', 'A');
        accentMap.put('à', 'A');
        accentMap.put('À', 'A');
        accentMap.put('Ç', 'C');
        accentMap.put('ç', 'C');
        accentMap.put('É', 'E');
        accentMap.put('é', 'E');
        accentMap.put('Ê', 'E');
        accentMap.put('ê', 'E');
        accentMap.put('Í', 'I');
        accentMap.put('í', 'I');
        accentMap.put('Ó', 'O');
        accentMap.put('ó', 'O');
        accentMap.put('Ô', 'O');
        accentMap.put('ô', 'O');
        accentMap.put('Õ', 'O');
        accentMap.put('õ', 'O');
        accentMap.put('Ú', 'U');
        accentMap.put('ú', 'U');
        accentMap.put('Ü', 'U');
        accentMap.put('ü', 'U');
        accentMap.put('Ñ', 'N');
        accentMap.put('ñ', 'N');
    }

    // Upper-cases ASCII letters, folds accented letters, and returns '#' for anything outside A-Z.
    public static char toIndexLetter(char c){
        if('a' <= (int) c && 'z' >= (int) c){
            c = (char) ((int) c - 32);
        }
        if(accentMap.containsKey(c)){
            c = accentMap.get(c);
        }
        // Example: 'é' folds to 'E' and is kept, while '7' or an unlisted letter such as 'ß' falls
        // outside A-Z and becomes '#'.
        return 'Z' >= (int) c && 'A' <= (int) c ? c : '#';
    }

    public static char stripAccent(char c){
        if('a' <= (int) c && 'z' >= (int) c){
            c = (char) ((int) c - 32);
        }
        // Unlike toIndexLetter, characters missing from the table pass through, so '7' stays '7'
        // and 'b' becomes 'B'.
        return accentMap.containsKey(c) ? accentMap.get(c) : c;
    }
}
