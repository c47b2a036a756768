package de.talnolor.main;

import java.util.Hashtable;
import java.util.Stack;

import de.talnolor.utils.TextCodec;

/**
 * Einfacher zustandsbasierter XML Parser, der die Zeichen einzeln verarbeitet und den
 * Handler fuer Tags und Tag-Inhalte aufruft.
 */
public class XmlParser
{
    /** Tagname fuer den der Handler aufgerufen werden soll */
    String tagName;

    /** Attribute des aktuellen Tags */
    Hashtable attributes;

    /**
     * Names of open elements; a close tag must match the top or parsing throws. Created on the
     * first character, so it exists only after feedChar has run once.
     */
    private Stack tagStack;
    private String decodedXml;
    private String attributeName;

    /**
     * Stack size when the capture began; the capture ends at the close tag seen at this same size.
     */
    private int textDepth; // Depth wo ein XML Teilbaum beginnt
    /**
     * Holds one UTF-8 sequence of at most three bytes.
     */
    private byte[] utf8Buffer = new byte[3];	// UTF-8 buffer
    private int utf8Count = 0;		// counter for buffered data
    /**
     * Text of the element whose start is still pending; set to null once a child element starts,
     * so text beside child elements is not reported.
     */
    private String bodyText = null;
    /**
     * Non-null only while the inner XML of an element is being recorded for the handler.
     */
    private StringBuffer bodyCapture = null;

    RequestHandler handler;
    /**
     * Parser state; 22 means nothing read yet. Each state is described at its branch in feedChar.
     */
    int state;
    /** cache for all characters until a tag or entity is finished */
    private StringBuffer buffer;

    // Konstruktor --------------------------------------------------------------------

    /**
     * @param handler Handler der Calls erhaelt
     */
    public XmlParser(RequestHandler handler)
    {
        this.handler = handler;
        state = 22; // Anfangszustand vor dem ersten Zeichen
        utf8Count = 0;
        buffer = new StringBuffer();
    }

    /**
     * Parst ein XML-Objekt das als byte-Array uebergeben wird. Durchlaeuft das Objekt und
     * gibt alle Zeichen nacheinander an feedChar weiter.
     */
    public final void parseBytes(byte[] data)
    {
        // Decodes the whole array at once. feedByte is a separate streaming entry point; both
        // drive the same parser state.
        decodedXml = decodeXml(data); // XML decoden, Encoding aus dem Header beruecksichtigen
        for (int i = 0; i < decodedXml.length(); i++)
            feedChar(decodedXml.charAt(i));
    }

    /**
     * Nimmt einen Wert der vom Stream bekommen wurde entgegen. Leitet ihn von UTF8 nach UTF16
     * um bevor er feedChar aufruft
     */
    public void feedByte(byte value)
    {
        // UTF-8 decode stage
        utf8Buffer[utf8Count] = value;
        utf8Count++;

        // decode UTF8
        int byte0 = (utf8Buffer[0] & 0xFF);
        // ASCII is emitted at once. Any other lead byte waits for the second or third byte. A
        // four-byte lead such as 0xF0 fails the three-byte check and throws.
        if (utf8Count == 1) {
            if (byte0 < 128) {
                this.feedChar((char)byte0);
                utf8Count = 0;
            }
        } else if (utf8Count == 2) {
            // are we two byte encoded?
            if ((byte0 & 0xE0) == 0xC0) {
                // Two-byte form: five bits from the lead byte, six from the next. Example C3 A4
                // gives (0x03<<6)|0x24 = 0xE4.
                int ch = (byte0 & 0x1F) << 6;
                int byte1 = utf8Buffer[1] & 0xFF;
                if ((byte1 & 0xC0) != 0x80)
                    throw new IllegalArgumentException("UTF-8 error 1");
                ch = ch | (byte1 & 0x3F);
                this.feedChar((char)ch);
                utf8Count = 0;
            }
        } else if (utf8Count == 3) {
            // we are three byte encoded
            if ((byte0 & 0xF0) != 0xE0)
                throw new IllegalArgumentException("UTF-8 error 4");
            // two bytes follow
            int ch = (byte0 & 0x0F) << 12;
            int byte1 = utf8Buffer[1] & 0xFF;
            if ((byte1 & 0xC0) != 0x80)
                throw new IllegalArgumentException("UTF-8 error 3");
            ch = ch | ((byte1 & 0x3F) << 6);
            int byte2 = utf8Buffer[2] & 0xFF;
            if ((byte2 & 0xC0) != 0x80)
                throw new IllegalArgumentException("UTF-8 error 2");
            // Example E2 82 AC gives (0x2<<12)|(0x02<<6)|0x2C = 0x20AC.
            ch = ch | (byte2 & 0x3F);
            this.feedChar((char)ch);
            utf8Count = 0;
        }
    }

    /**
     * Erhaelt ein gedecodetes Character vom Stream
     */

    public void feedChar(char ch)
    {
        // beim ersten Zeichen den Handler benachrichtigen und den Tag-Stack anlegen
        if (state == 22) {
            state = 0;
            // onFinished is called before the first character is handled. State 22 is never set
            // again, so this runs once per parser.
            this.handler.onFinished();
            tagStack = new Stack();
        }

        // Every character goes into buffer first; the states below test or cut its end. While
        // capturing, it also goes into bodyCapture.
        buffer.append(ch);
        if (bodyCapture != null)
            bodyCapture.append(ch);

        // Puffer vergroessern, wenn kaum noch Platz frei ist
        if (buffer.capacity()-buffer.length() < 5)
            buffer = new StringBuffer(buffer.length()+2048).append(buffer.toString());
        // Both buffers are replaced with 2048 more capacity when fewer than five slots are free;
        // the content is copied over.
        if (bodyCapture!=null && bodyCapture.capacity()-bodyCapture.length() < 5)
            bodyCapture = new StringBuffer(bodyCapture.length()+2048).append(bodyCapture.toString());
        if (state == 0) {

            // vor dem ersten Tag: nur Whitespace bis zum < Zeichen erlaubt
            trimBuffer(buffer);
            // trimBuffer drops whitespace, so the buffer stays empty until the first non-blank
            // character, which must be '<'.
            if (equalsText(buffer, "<"))
                state = 1;
            else if (buffer.length() == 0)
                ;
            else
                throw new IllegalArgumentException("Expected < at beginning of XML Stream found "+buffer);

        } else if (state == 1) {

            // nach <
            trimBuffer(buffer);
            // A cased letter as second character starts an element name; names starting with a
            // digit, '_' or ':' are not accepted. More than 10 characters without a match throws,
            // a limit that still fits "<!DOCTYPE" (9).
            if (equalsText(buffer, "<?"))
                state = 5;
            else if (equalsText(buffer, "<!--"))
                state = 4;
            else if (equalsText(buffer, "<!DOCTYPE"))
                state = 2;
            else if (buffer.length() == 2 && Character.toLowerCase(ch) != Character.toUpperCase(ch))
                state = 15;
            else if (buffer.length() > 10)
                throw new IllegalArgumentException("Found "+buffer+" instead of tag at beginning of XML Stream");

        } else if (state == 2) {

            // nach <!DOCTYPE
            if (endsWithText(buffer, ">")) {
                // Back to state 0, so several comments, instructions and a DOCTYPE may come before
                // the root element.
                state = 0;
                buffer.setLength(0);
            } else if (endsWithText(buffer, "[")) {
                // Internal subset: wait for ']' and then again for the closing '>'.
                state = 3;
                buffer.setLength(0);
            }

        } else if (state == 3) {

            // DOCTYPE-Deklarationen innerhalb von [ ]
            if (endsWithText(buffer, "]")) {
                state = 2;
                buffer.setLength(0);
            }

        } else if (state == 4) {

            // Nach <!-- auf --> warten
            if (endsWithText(buffer, "-->")) {
                state = 0;
                buffer.setLength(0);
            }

        } else if (state == 5) {

            // <? Processing Instruction wird ignoriert
            if (endsWithText(buffer, "?>")) {
                state = 0;
                buffer.setLength(0);
            }

        } else if (state == 15) {

            // Nach <TAG
            if (endsWithText(buffer, "/>")) {
                // bequeme <tag /> moeglichkeit
                tagName = substring(buffer, 1, buffer.length()-2);
                // A self-closing element is reported once, with the flag true and an empty table.
                // It is never pushed, so no close call follows.
                attributes = new Hashtable();
                handler.handleRequest(tagName, attributes, true, null);
                tagName = null;
                attributes = null;
                // Only a self-closing root leaves the stack empty here; the handler then gets
                // onCancel. Parsing goes on in state 11 either way.
                if (tagStack.size() == 0) {
                    this.handler.onCancel();
                    state = 11;
                } else state = 11;
                buffer.setLength(0);
            } else if (ch == '>') {
                // fertiger starttag ohne Attribute
                tagName = substring(buffer, 1, buffer.length()-1);
                // Reached only when '>' is not preceded by '/', since the '/>' test runs first.
                // The start is not reported yet: the first child or the close tag decides how.
                attributes = new Hashtable();
                tagStack.push(tagName);
                state = 6;
                buffer.setLength(0);
                // An empty string, not null, so body text can be appended with +=.
                bodyText = "";
            } else if (ch <= ' ') {
                // Platz nach dem tag name
                tagName = substring(buffer, 1, buffer.length()-1);
                attributes = new Hashtable();
                // The buffer keeps the tag text until an attribute starts, so a later '/>' is
                // still found.
                state = 16;
            }

        } else if (state == 16) {

            // nach dem Tagnamen: Attribut-Liste parsen
            if (endsWithText(buffer, "/>")) {
                // bequeme <tag /> moeglichkeit
                handler.handleRequest(tagName, attributes, true, null);
                tagName = null;
                attributes = null;
                if (tagStack.size() == 0) {
                    this.handler.onCancel();
                    state = 11;
                } else state = 11;
                buffer.setLength(0);
            } else if (ch == '>') {
                // fertiger starttag
                tagStack.push(tagName);
                state = 6;
                buffer.setLength(0);
                bodyText = "";
            } else if (Character.toLowerCase(ch) != Character.toUpperCase(ch)) {
                // start des attribut namens
                buffer.setLength(0);
                // Attribute names must begin with a cased letter; other characters between
                // attributes are skipped.
                buffer.append(ch);
                state = 17;
            }

        } else if (state == 17) {

            // baue attribut name auf
            if (ch == '=') {
                // attribut zuweisung
                attributeName = substring(buffer, 0, buffer.length()-1);
                // The buffer was reset to the first name letter, so cutting the last character
                // removes only the '='.
                state = 19;
                buffer.setLength(0);
            } else if (ch <= ' ') {
                // attribut name fertig
                attributeName = substring(buffer, 0, buffer.length()-1);
                state = 18;
            }

        } else if (state == 18) {

            // nach dem Attributnamen ist bis "=" nur Whitespace erlaubt
            if (ch == '=') {
                state = 19;
                buffer.setLength(0);
            } else if (ch > ' ')
                throw new IllegalArgumentException("Awaiting '=' in "+tagName+ " "+attributeName);

        } else if (state == 19) {

            // wartet auf den Anfang eines attributs
            if (ch == '"') {
                state = 20;
                buffer.setLength(0);
            } else if (ch == '\'') {
                state = 21;
                buffer.setLength(0);
            } else if (ch > ' ')
                throw new IllegalArgumentException("Awaiting \" or ' in "+tagName+ " "+attributeName);

        } else if (state == 20) {

            // liest den Wert in "" ein
            if (ch == '"') {
                // Fertiger attribute wert, in hashtable abspeichern
                attributes.put(attributeName, unescapeXml(substring(buffer, 0, buffer.length()-1)));
                // The put above replaces an earlier value for a repeated name, so the last one
                // wins.
                attributeName = null;
                buffer.setLength(0);
                state = 16;
            }

        } else if (state == 21) {

            // liest den Wert in '' ein
            if (ch == '\'') {
                // Fertiger attribute wert, in hashtable abspeichern
                attributes.put(attributeName,unescapeXml(substring(buffer, 0, buffer.length()-1)));
                attributeName = null;
                buffer.setLength(0);
                state = 16;
            }

        } else if (state == 11) {

            // zwischen Tags: nur Whitespace bis zum < erlaubt
            trimBuffer(buffer);
            // Text between elements is not allowed; only whitespace may follow a close or
            // self-closing tag.
            if (equalsText(buffer, "<"))
                state = 12;
            else if (buffer.length() == 0)
                ;
            else
                throw new IllegalArgumentException("Expected beginning of tag found "+buffer);

        } else if (state == 12) {

            // nach <: Kommentar, Close-Tag oder erster Buchstabe eines Tagnamens
            trimBuffer(buffer);
            // No processing instruction or CDATA is accepted here; the limit of 4 characters fits
            // "<!--".
            if (equalsText(buffer, "<!--"))
                state = 13;
            else if (equalsText(buffer, "</"))
                state = 14;
            else if (buffer.length() == 2 && Character.toLowerCase(ch) != Character.toUpperCase(ch))
                state = 15;
            else if (buffer.length() > 4)
                throw new IllegalArgumentException("Found "+buffer+" instead of tag");

        } else if (state == 13) {

            // Kommentar zwischen Tags
            if (endsWithText(buffer,"-->")) {
                state = 11;
                buffer.setLength(0);
            }

        } else if (state == 14) {

            // bearbeitet </ close tag
            if (ch == '>') {
                // The name is trimmed, so "</a >" matches "a".
                String checkTagName = substring(buffer, 2, buffer.length()-1).trim();
                if (!checkTagName.equals(tagStack.peek())) throw new IllegalArgumentException("End tag "+checkTagName+ " != expected tag "+tagStack.peek());

                // Wenn das Ende eines XML Teilbaums gefunden wurde
                String outerhtml = null;
                // Equal sizes before the pop mean this closes the element whose content was
                // captured. Removing the close tag leaves its inner XML from the first child on.
                // Example: <p>t<b>x</b></p> yields "<b>x</b>".
                if (bodyCapture != null && textDepth == tagStack.size()) {
                    bodyCapture.setLength(bodyCapture.length()-buffer.length());
                    outerhtml = bodyCapture.toString();
                    bodyCapture = null;
                }

                // normal tag
                tagStack.pop();
                // The close call carries the captured XML, or null when nothing was captured.
                handler.handleRequest("/"+checkTagName, null, false, outerhtml);
                if (tagStack.size() == 0) {
                    this.handler.onCancel();
                    state = 11;
                } else state = 11;
                buffer.setLength(0);
            }

        } else if (state == 6) {

            // im Tag-Body, sammelt Zeichen bis < kommt
            if (ch == '<') {
                // Text before '<' is unescaped and added, so text split by comments or CDATA is
                // joined.
                bodyText += unescapeXml(substring(buffer, 0, buffer.length()-1));
                buffer.setLength(0);
                buffer.append(ch);
                state = 7;
            } else if (bodyCapture != null) {
                // While capturing, plain text is kept only in bodyCapture, so elements inside
                // receive empty text.
                buffer.setLength(0);
            }

        } else if (state == 7) {

            // nach < im Body: Kommentar, Closing tag, CDATA oder verschachtelter Tag
            if (equalsText(buffer, "<!--"))
                state = 8;
            else if (equalsText(buffer, "</"))
                state = 10;
            else if (equalsText(buffer, "<![CDATA[")) {
                // CDATA content is collected raw, without entity decoding. The 10-character limit
                // below still fits "<![CDATA[" (9).
                buffer.setLength(0);
                state = 9;
            } else if (buffer.length() == 2 && Character.toLowerCase(ch) != Character.toUpperCase(ch)) {
                bodyText = null; // keine body-Zeichen bei einem tag dazwischen ...
                // nested tag anfangen, inner-XML nun am Tag-Ende geliefert
                if (handler.handleRequest(tagName, attributes, false, null)) {
                    // A true return asks for the inner XML. The capture starts with '<' and the
                    // child's first letter, read before bodyCapture existed. The parent is still
                    // on top of the stack.
                    bodyCapture = new StringBuffer(substring(buffer, 0, 2));
                    textDepth = tagStack.size();
                }
                tagName = null;
                attributes = null;
                state = 15;
            } else if (buffer.length() > 10)
                throw new IllegalArgumentException("Found "+buffer+" instead of tag or entity in body of "+tagName);

        } else if (state == 10) {

            // bearbeitet </ close tag nach dem Body-Text
            if (ch == '>') {
                String checkTagName = substring(buffer, 2, buffer.length()-1).trim();
                if (!checkTagName.equals(tagStack.peek())) throw new IllegalArgumentException("End tag "+checkTagName+ " != expected tag "+tagStack.peek());
                // normal tag
                tagStack.pop();
                // Leaf element: the start is reported with its collected text, then the close
                // without text.
                handler.handleRequest(tagName, attributes, false, bodyText);
                tagName = null;
                attributes = null;
                bodyText = null;
                handler.handleRequest("/"+checkTagName, null, false, null);
                if (tagStack.size() == 0) {
                    this.handler.onCancel();
                    state = 11;
                } else state = 11;
                buffer.setLength(0);
            }

        } else if (state == 8) {

            // XML Kommentar innerhalb eines Tag-Bodys
            if (endsWithText(buffer,"-->")) {
                state = 6;
                buffer.setLength(0);
            }

        } else if (state == 9) {

            // Cdata
            if (endsWithText(buffer, "]]>")) {
                // Drops the trailing "]]>"; everything inside is appended as it is.
                bodyText += substring(buffer, 0, buffer.length()-3);
                state = 6;
                buffer.setLength(0);
            }

        } else if (state == 23) {

            // bereits beendet, ignoriert Whitespace und erlaubt keine
            // weiteren XML Teile
            trimBuffer(buffer);
            if (buffer.length() != 0)
                throw new IllegalArgumentException("Found "+buffer+" after XML ends");

        }

    }

    // ========================================================================
    // Hilfsroutinen
    // ========================================================================

    /**
     * Dekodiert XML Entities die in "value" vorkommen
     * @param value zu dekodierender Text
     * @return decodierter Text mit uebersetzten entities
     */
    public static String unescapeXml(String value) {
        int i=0;
        StringBuffer result = new StringBuffer();
        // Copies text up to each '&' and replaces a known entity; an unknown '&' is kept. An empty
        // value returns an empty string.
        do {
            int amp = value.indexOf('&', i);
            // No further '&': the rest is copied and the last branch sets i to the length, which
            // ends the loop.
            if (amp < 0) amp = value.length();
            result.append(value.substring(i, amp));
            if (value.startsWith("&amp;", amp)) {
                i = amp+5;
                result.append('&');
            } else if (value.startsWith("&lt;", amp)) {
                i = amp+4;
                result.append('<');
            } else if (value.startsWith("&gt;", amp)) {
                i = amp+4;
                result.append('>');
            } else if (value.startsWith("&apos;", amp)) {
                i = amp+6;
                result.append("'");
            } else if (value.startsWith("&quot;", amp)) {
                i = amp+6;
                result.append("\"");
            } else if (value.startsWith("&#8211;", amp)) {
                // &#8211; becomes an ASCII hyphen because it is tested before the general decimal
                // branch.
                i = amp+7;
                result.append("-");
            } else if (value.startsWith("&nbsp;", amp)) {
                i = amp+6;
                // &nbsp; becomes U+00A0, the no-break space.
                result.append((char)0xA0);
            } else if (value.startsWith("&#x", amp)) {
                // hexadezimal Entity
                int semicolon = value.indexOf(';', amp);
                int tmp = -1;
                try {
                    // Example "&#x41;" parses 41 hex to 65, 'A'. A value that fails to parse
                    // appends nothing; the char cast keeps only the low 16 bits.
                    tmp = Integer.parseInt(value.substring(amp+3, semicolon), 16);
                } catch (Exception e) {
                }
                if (tmp != -1) result.append((char)tmp);
                if (semicolon < 0) { result.append('&'); i = amp+1; } else i = semicolon+1;
            } else if (value.startsWith("&#", amp)) {
                // decimale Entity
                int semicolon = value.indexOf(';', amp);
                int tmp = -1;
                try {
                    tmp = Integer.parseInt(value.substring(amp+2, semicolon));
                } catch (Exception e) {
                }
                if (tmp != -1) result.append((char)tmp);
                if (semicolon < 0) { result.append('&'); i = amp+1; } else i = semicolon+1;
            } else if (value.startsWith("&", amp)) {
                result.append("&");
                i = amp+1;
            } else
                i = amp;
        } while (i < value.length());
        return result.toString();
    }

    // ========================================================================
    // Helpers
    // ========================================================================

    private static boolean endsWithText(StringBuffer buffer, String pattern) {
        // Compares the end of the buffer without building a String; false when the pattern is
        // longer.
        boolean success = false;
        int patternLen = pattern.length();
        int bufferLen = buffer.length();
        if (patternLen <= bufferLen) {
            success = true;
            for (int i = 0; i < patternLen; ++i)
                if (pattern.charAt(patternLen-i-1) != buffer.charAt(bufferLen-i-1)) {
                    success = false;
                    break;
                }
        }
        return success;
    }

    private static boolean equalsText(StringBuffer buffer, String pattern) {
        // True only when the whole buffer equals the pattern.
        boolean success = false;
        int patternLen = pattern.length();
        if (patternLen == buffer.length()) {
            success = true;
            for (int i = 0; i < patternLen; ++i)
                if (pattern.charAt(i) != buffer.charAt(i)) {
                    success = false;
                    break;
                }
        }
        return success;
    }

    private static void trimBuffer(StringBuffer buffer) {
        // Removes every character up to ' ', control characters included, from both ends.
        while (buffer.length() != 0 && buffer.charAt(0) <= ' ')
            buffer.deleteCharAt(0);
        while (buffer.length() != 0 && buffer.charAt(buffer.length()-1) <= ' ')
            buffer.deleteCharAt(buffer.length()-1);
    }

    private static String substring(StringBuffer buffer, int start, int end) {
        // Copies characters start to end-1; end must not be below start.
        char[] tmp = new char[end-start];
        buffer.getChars(start,end,tmp,0);
        return new String(tmp);
    }

    /**
     * Wertet ein ISO-XMLheader aus und dekodiert den String entsprechend
     * @return string
     */
    public static String decodeXml(byte[] bytes) {
        String result = null;
        try {
            // UTF-8 first; if that throws, the bytes are read as Latin-1.
            result = TextCodec.decodeUtf8(bytes);
        } catch (Exception ex) {
            result = TextCodec.toLatin1String(bytes);
        }
        int xmlpi = result.indexOf("<?");
        // A missing "?>" gives -1+2 = 1; with "<?" at index 0 the slice is just "<" and holds no
        // encoding.
        int endxmlpi = result.indexOf("?>")+2;
        if (xmlpi > -1 && endxmlpi > xmlpi) {
            String xsl = result.substring(xmlpi, endxmlpi);
            String charset = null;
            // Only a double-quoted value is read: encoding="ISO-8859-1" yields ISO-8859-1. Single
            // quotes give no charset and keep the first decoding.
            int i = xsl.indexOf("encoding");
            if (i > 0) {
                int r1 = xsl.indexOf("\"", i);
                int r2 = xsl.indexOf("\"", r1+1);
                if (r1 > -1 && r2 > r1)
                    charset = xsl.substring(r1+1, r2);
            }
            if (charset != null) {
                try {
                    // The whole array is decoded again with the declared charset; an unknown name
                    // keeps the earlier result.
                    result = new String(bytes, charset);
                } catch (Exception ex) {
                }
            }
        }
        return result;
    }

}
