/*
 * Parses an XML document of error entries into ErrorResponse objects keyed by their id attribute.
 * parse sets up a pull parser and positions it on the root element. parseErrors walks the root's
 * children, parseError reads one error element, readText takes its text and skipElement jumps over
 * any other element. Each helper leaves the parser on the end tag of what it consumed, so the
 * loop's next call lands on the following sibling.
 */
package com.raldeto.mobile.ichange.data.errors;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.Xml;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.services.responses.ErrorResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ErrorXmlParser implements ErrorParser {

    private Context context;

    public ErrorXmlParser(Context context) {
        this.context = context;
    }

    @Override
    public HashMap<String, ErrorResponse> parse(InputStream in) throws IOException {
        HashMap<String, ErrorResponse> errors = new HashMap<String, ErrorResponse>();

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect it from the document; the stream is closed in
            // finally whether parsing succeeds or not.
            parser.setInput(in, null);
            parser.nextTag();
            errors = parseErrors(parser);
        } catch (XmlPullParserException e) {
            Log.e(getClass().getName(), e.getMessage());
        } finally {
            in.close();
        }

        return errors;
    }

    private HashMap parseErrors(XmlPullParser parser) throws IOException, XmlPullParserException {
        HashMap<String, ErrorResponse> errors = new HashMap<String, ErrorResponse>();
        ErrorResponse error;

        parser.require(XmlPullParser.START_TAG, null, "errors");

        // The loop stops at the root's end tag because each child's end tag is consumed by
        // parseError or skipElement; a repeated id replaces the earlier entry.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG)
                continue;

            if (parser.getName().equals("error")) {
                error = parseError(parser);

                if (error != null)
                    errors.put(error.getCode(), error);

            } else {
                skipElement(parser);
            }

        }
        return errors;
    }

    private ErrorResponse parseError(XmlPullParser parser) throws IOException, XmlPullParserException {
        String text;
        int messageId;
        boolean fatal;

        ErrorResponse error  = new ErrorResponse();

        Resources resources = context.getResources();
        parser.require(XmlPullParser.START_TAG, null, "error");

        if (parser.getName().equals("error")) {
            error.setCode(parser.getAttributeValue(null, "id"));

            // A missing or empty fatal attribute means false; otherwise Boolean.valueOf gives true
            // only for "true" in any letter case.
            text = parser.getAttributeValue(null, "fatal");
            fatal = ((text == null || text.isEmpty()) ? false: Boolean.valueOf(text));
            error.setFatal(fatal);

            // The element text names a string resource. getIdentifier returns 0 when no such name
            // exists, and getString(0) then throws NotFoundException, which switches to the
            // unknown-error fallback.
            messageId = resources.getIdentifier(readText(parser), "string", context.getPackageName());

            try {
                error.setMessageId(messageId);
                error.setMessage(resources.getString(messageId));
            } catch (Resources.NotFoundException e) {
                Log.e(getClass().getName(), error.getMessageId() + " : not found in errors.xml");
                error.setMessageId(R.string.unknown_error_id);
                error.setMessage(resources.getString(R.string.unknown_error_code));
            }
        }

        parser.require(XmlPullParser.END_TAG, null, "error");

        return error;
    }


    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        // For an empty element next returns END_TAG, the result stays empty and the parser already
        // sits on the end tag the caller requires.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    private void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Depth counts open tags: for <a><b/></a> it goes 1, 2, 1, 0 and returns on a's end tag.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }
}
