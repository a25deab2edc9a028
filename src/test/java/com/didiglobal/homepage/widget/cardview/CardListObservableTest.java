/*
 * Checks that CardListObservable reports normal cards to its subscribers through
 * cardsChangedEventObservable. A fetch of a and b, followed by a fetch of a alone, is expected to
 * give exactly one change, holding a and b. A null fetch then gives a second change that is an
 * empty list.
 */
package com.didiglobal.homepage.widget.cardview;

import static org.junit.Assert.assertEquals;

import com.didiglobal.homepage.widget.cardview.model.CardStatistics;
import com.didiglobal.xml2view.model.XCardEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The home card strip's list, as the card view manager feeds it from each fetch. */
@RunWith(RobolectricTestRunner.class)
public class CardListObservableTest {

    /**
     * Builds a card of type "normal" whose URL and key both come from key. The assertions compare
     * lists of freshly built cards, so they pass only if XCardEntity equality compares values
     * rather than identity.
     */
    private static XCardEntity card(String key) {
        return new XCardEntity("normal", "https://cards.example/" + key + ".xml", key, null);
    }

    @Test
    public void normalCardsAreListedOnceAndClearedByAnEmptyFetch() {
        CardListObservable cards = new CardListObservable(new CardStatistics(RuntimeEnvironment.getApplication()));
        List<List<XCardEntity>> changes = new ArrayList<>();
        // Each emitted list is appended in arrival order, so its index tells which fetch produced
        // it.
        cards.cardsChangedEventObservable().subscribe(changes::add);

        cards.setCards(Arrays.asList(card("a"), card("b")));
        cards.setCards(Collections.singletonList(card("a")));
        // The main looper is drained before counting, so any change posted to it has reached the
        // subscriber.
        ShadowLooper.idleMainLooper();

        assertEquals(1, changes.size());
        assertEquals(Arrays.asList(card("a"), card("b")), changes.get(0));

        // A null fetch is treated like an empty one and must still emit, so a strip that had cards
        // ends up cleared.
        cards.setCards(null);
        ShadowLooper.idleMainLooper();
        assertEquals(2, changes.size());
        assertEquals(0, changes.get(1).size());
    }
}
