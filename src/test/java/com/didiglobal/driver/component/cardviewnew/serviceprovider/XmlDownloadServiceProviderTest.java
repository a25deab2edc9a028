package com.didiglobal.driver.component.cardviewnew.serviceprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.didi.bfflib.LocalBffServer;
import com.didiglobal.xml2view.cache.XmlDiskCache;
import com.didiglobal.xml2view.cache.XmlRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;

/**
 * The card XML service, as the card repository loads it from the registry when the splash
 * prefetches: it asks the BFF host for the list of card XML files, downloads each and the
 * repository keeps it in its disk cache.
 */
@RunWith(RobolectricTestRunner.class)
public class XmlDownloadServiceProviderTest {

    @Test
    public void theListedCardXmlIsDownloadedIntoTheCache() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        try (LocalBffServer server = LocalBffServer.answering(null)) {
            String card = "http://localhost:" + server.port() + "/cards/income.xml";
            String reply = "{\"errno\":0,\"xml_list\":[\"" + card + "\"]}";
            server.answer(reply);
            XmlDiskCache cache = new XmlDiskCache(app);

            new XmlRepository(app, cache).prefetchFromService();

            assertTrue(server.nextRequest().path.endsWith("expo/dGetXmlConf"));
            assertTrue(LocalBffServer.idleUntil(() -> cache.getFile(card) != null));
            assertEquals("/cards/income.xml", server.nextRequest().path);
            assertEquals(reply, new String(Files.readAllBytes(cache.getFile(card).toPath()), "UTF-8"));
        }
    }
}
