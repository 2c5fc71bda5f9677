/*
 * Replaces Xml.parse under Robolectric with the JDK's SAX parser, which pushes the stream's events
 * into the given ContentHandler. Test classes opt in through @Config(shadows = ShadowXml.class).
 */
package com.telbevio.sdk;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/** Robolectric lacks the native Expat behind Xml.parse: the JDK's SAX parser reads the pack's XML instead. */
@Implements(Xml.class)
public class ShadowXml {
    @Implementation
    protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler handler)
            throws IOException, SAXException {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // With namespace awareness on, the handler's startElement and endElement get the
            // namespace URI and local name filled in, not only the qualified name.
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(handler);
            InputSource source = new InputSource(in);
            // The encoding argument is not read: the stream is always decoded as UTF-8.
            source.setEncoding("UTF-8");
            reader.parse(source);
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            // Wrapped so that the method throws only what Xml.parse declares.
            throw new SAXException(e);
        }
    }
}
