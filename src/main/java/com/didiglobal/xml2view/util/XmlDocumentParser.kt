package com.didiglobal.xml2view.util

import org.w3c.dom.Document
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import org.xml.sax.InputSource

/** A card's XML text as a DOM document; null for empty or malformed text. */
object XmlDocumentParser {

    @JvmStatic
    fun parse(xml: String?): Document? {
        if (xml.isNullOrBlank()) {
            return null
        }
        return try {
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(InputSource(StringReader(xml)))
        } catch (e: Exception) {
            XCardLog.logger.warn("xml parse failed", e)
            null
        }
    }
}
