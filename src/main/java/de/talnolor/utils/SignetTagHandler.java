package de.talnolor.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Wraps the SAX ContentHandler used by Html.fromHtml so a SpanTagListener sees every element, not
 * only unknown ones. The listener can also keep tags away from the default converter. One instance
 * serves one parse.
 */
public class SignetTagHandler implements Html.TagHandler, ContentHandler {
    private final SpanTagListener tagListener;
    private Editable editable;

    /** Hilfsdatenstruktur, um rauszufinden, ob ein Tag vom gewrappten Parser bearbeitet wurde */
    private ArrayDeque<Boolean> consumedStack = new ArrayDeque<>();

    /** Instanz des Parsers, der HTML überlicherweise in Spannables umwandelt */
    private ContentHandler wrappedHandler;

    private SignetTagHandler(SpanTagListener listener) {
        tagListener = listener;
    }

    /**
     * Konvertiert den übergebenen HTML-String zu einem Spannable, verwendet dabei aber den Parser,
     * der sich für unbekannte Tags auf das custom taglistener-Interface verlässt.
     */
    public static Spanned fromHtml(String str, SpanTagListener listener) {
        // Html.fromHtml calls the TagHandler only for unknown tags. The outer SIGNET element
        // forces that call before any inner tag. &#8203; puts a zero-width space first in the
        // output.
        String markup = String.format(Locale.getDefault(), "<%s>&#8203;%s</%s>", XmlElement.SIGNET, str, XmlElement.SIGNET);
        return Html.fromHtml(markup, null, new SignetTagHandler(listener));
    }

    /**
     * Wird für unbekannte Tags aufgerufen und setzt beim ersten Aufruf diesen Handler
     * vor den ursprünglichen ContentHandler des Readers.
     * @param opening   true, wenn das Tag eröffnet wird
     * @param tag the HTML tag that's been encountered
     * @param output the Editable to which the attributes are recorded
     * @param xmlReader the reader used when parsing the document
     */
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        //strictly one-time initialization
        if (wrappedHandler == null) {
            // From here on, every SAX event passes through this handler.
            this.editable = output;
            wrappedHandler = xmlReader.getContentHandler();
            xmlReader.setContentHandler(this);

            // The outer element started before the switch, so nothing was pushed for it. This
            // false pairs with its end event, which is then forwarded to the default handler.
            consumedStack.addLast(false);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        // the custom listener decides whether the tag is consumed or passed on
        boolean consumed = tagListener.onTag(true, localName, editable, attributes);

        // One entry is pushed per start event and endElement pops exactly one, so the stack stays
        // balanced for well-formed input.
        consumedStack.addLast(consumed);
        if (!consumed) {
            wrappedHandler.startElement(uri, localName, qName, attributes);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Consumed tags are never forwarded, but their text still is, via characters.
        if (!consumedStack.removeLast()) {
            wrappedHandler.endElement(uri, localName, qName);
        }
        // Reported after the default handler has processed the end tag, with null attributes. This
        // also happens for the outer element, whose start the listener never saw.
        tagListener.onTag(false, localName, editable, null);
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        wrappedHandler.setDocumentLocator(locator);
    }

    @Override
    public void startDocument() throws SAXException {
        wrappedHandler.startDocument();
    }

    @Override
    public void endDocument() throws SAXException {
        wrappedHandler.endDocument();
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        wrappedHandler.startPrefixMapping(prefix, uri);
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        wrappedHandler.endPrefixMapping(prefix);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        wrappedHandler.characters(ch, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        wrappedHandler.ignorableWhitespace(ch, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        wrappedHandler.processingInstruction(target, data);
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        wrappedHandler.skippedEntity(name);
    }
}
