/*
 * Turns a SAX stream of announcer records into a list of Announcer objects. The parser calls
 * startDocument first, which creates the list. startElement then opens a fresh text buffer for
 * every element, characters appends text into it, and endElement copies that text into the
 * matching setter of the Announcer being built. When an announcer element closes, the object is
 * appended to the list, which getData returns. The buffer, the current Announcer and the inItem
 * flag are shared across callbacks, so one instance serves one parse at a time.
 */
package com.android.nice.code.xmlreader;

import com.android.nice.code.model.Announcer;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML handler
 *
 */
public class ParserXMLHandler extends DefaultHandler {
    /**
     * Created only in startDocument, so getData returns null if called before any parse has
     * started.
     */
    private ArrayList<Announcer> resultArray;
    private Announcer currentAnnouncer;
    /**
     * Null between a field's end tag and the next start tag, so text there, such as indentation
     * whitespace, is dropped by characters.
     */
    private StringBuffer buffer;
    /**
     * True only from an announcer start tag to its end tag; field tags seen outside that span set
     * nothing.
     */
    private boolean inItem;

    private final String ITEM = "announcer";
    private final String ID = "id";
    private final String NAME = "name";
    private final String DESCRIPTION_FR = "description_fr";
    private final String DESCRIPTION_EN = "description_en";
    private final String ADDRESS1 = "address1";
    private final String ADDRESS2 = "address2";
    private final String LATITUDE = "latitude";
    private final String LONGITUDE = "longitude";
    private final String PHONE = "phone";
    private final String THEME = "theme";

    @Override
    public void processingInstruction(String target, String data)
            throws SAXException { super.processingInstruction(target, data); }

    public void startDocument() throws SAXException {
        super.startDocument();
        resultArray = new ArrayList<Announcer>();
    }

    /**
     * Resets the text buffer and creates a new Announcer when an
     * 'announcer' element opens
     */
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        // A new buffer per element means a field holds only the text read since its own start tag.
        buffer = new StringBuffer();
        if(localName.equalsIgnoreCase(ITEM)){
            currentAnnouncer = new Announcer();
            inItem = true;
        }
        if(localName.equalsIgnoreCase(ID)){
        }
        if(localName.equalsIgnoreCase(NAME)){
        }
        if(localName.equalsIgnoreCase(DESCRIPTION_FR)){
        }
        if(localName.equalsIgnoreCase(DESCRIPTION_EN)){
        }
        if(localName.equalsIgnoreCase(ADDRESS1)){
        }
        if(localName.equalsIgnoreCase(ADDRESS2)){
        }
        if(localName.equalsIgnoreCase(LATITUDE)){
        }
        if(localName.equalsIgnoreCase(LONGITUDE)){
        }
        if(localName.equalsIgnoreCase(PHONE)){
        }
        if(localName.equalsIgnoreCase(THEME)){
        }
    }

    /**
     * Stores the collected text in the current Announcer, and adds the
     * Announcer to the results when its 'announcer' element closes
     */
    public void endElement(String uri, String localName, String name) throws SAXException {
        if (localName.equalsIgnoreCase(ID) && inItem){
            currentAnnouncer.setId(buffer.toString());
            // Nulling stops later text from leaking into the buffer before the next start tag
            // replaces it.
            buffer = null;
        }
        if (localName.equalsIgnoreCase(NAME) && inItem){
            currentAnnouncer.setName(buffer.toString());
            buffer = null;
        }
        if (localName.equalsIgnoreCase(DESCRIPTION_FR) && inItem){
            currentAnnouncer.setDescription_fr(buffer.toString());
            buffer = null;
        }
        if (localName.equalsIgnoreCase(DESCRIPTION_EN) && inItem){
            currentAnnouncer.setDescription_en(buffer.toString());
            buffer = null;
        }
        if (localName.equalsIgnoreCase(ADDRESS1) && inItem){
            currentAnnouncer.setAddress1(buffer.toString());
            buffer = null;
        }
        if (localName.equalsIgnoreCase(ADDRESS2) && inItem){
            currentAnnouncer.setAddress2(buffer.toString());
            buffer = null;
        }
        if (localName.equalsIgnoreCase(LATITUDE) && inItem){
            currentAnnouncer.setLatitude(buffer.toString());
            buffer = null;
        }
        if (localName.equalsIgnoreCase(LONGITUDE) && inItem){
            currentAnnouncer.setLongitude(buffer.toString());
            buffer = null;
        }
        if (localName.equalsIgnoreCase(PHONE) && inItem){
            currentAnnouncer.setPhone(buffer.toString());
            buffer = null;
        }
        if (localName.equalsIgnoreCase(THEME) && inItem){
            // Theme text must be a plain integer; for "3.0" or " 3", Integer.parseInt throws
            // NumberFormatException, which propagates out of the parse.
            currentAnnouncer.setTheme(Integer.parseInt(buffer.toString()));
            buffer = null;
        }
        // The object is added whatever fields were filled; a second announcer end tag with no
        // start between would add the same object again.
        if(localName.equalsIgnoreCase(ITEM)){
            resultArray.add(currentAnnouncer);
            inItem = false;
        }
    }
    /**
     * Read the content
     */
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may split one text node over several calls, so text is appended rather than
        // assigned; for example, "Par" then "is" gives "Paris".
        String lecture = new String(ch, start, length);
        if (buffer != null)
            buffer.append(lecture);
    }

    /**
     * Return the announcers collected by the parsing
     * @return the list of Announcer instances
     */
    public ArrayList<Announcer> getData() {
        return resultArray;
    }
}
