/*
 * Sorts plain contact models with Collections.sort, which relies on the model's own compareTo, and
 * compares the result as name#id strings so that equal names can still be told apart.
 */
package com.didi.safetoolkit.business.share.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The order of the phone's contacts in the toolkit's contact lists. */
@RunWith(RobolectricTestRunner.class)
public class SfContactsDataBaseModelTest {

    private static SfContactsDataBaseModel contact(long id, String name) {
        SfContactsDataBaseModel contact = new SfContactsDataBaseModel();
        contact.id = id;
        contact.name = name;
        return contact;
    }

    private static List<String> sortedNames(SfContactsDataBaseModel... contacts) {
        List<SfContactsDataBaseModel> list = new ArrayList<>(Arrays.asList(contacts));
        Collections.sort(list);
        List<String> names = new ArrayList<>();
        for (SfContactsDataBaseModel contact : list) {
            names.add(contact.name + "#" + contact.id);
        }
        return names;
    }

    @Test
    public void theFirstLetterIsComparedWithoutCaseOrAccentThenShorterNamesAndLowerIdsFirst() {
        // ana and Ávila both start with a once case and accent are ignored; ana, with 3 letters,
        // goes before Ávila, with 5; then b and C follow in letter order.
        assertEquals(Arrays.asList("ana#4", "Ávila#2", "beto#1", "Carla#3"),
                sortedNames(contact(1, "beto"), contact(2, "Ávila"), contact(3, "Carla"), contact(4, "ana")));
        assertEquals(Arrays.asList("Ana#2", "Ana Maria#1"),
                sortedNames(contact(1, "Ana Maria"), contact(2, "Ana")));
        // The input order is 5 then 1, so it is the id, not the sort's stability, that puts id 1
        // first.
        assertEquals(Arrays.asList("Ana#1", "Ana#5"),
                sortedNames(contact(5, "Ana"), contact(1, "Ana")));
    }
}
