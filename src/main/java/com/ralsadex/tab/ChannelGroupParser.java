/*
 * Parses a line-based, brace-nested text format into builders for the channel group protobuf
 * messages. nextField is the single tokenizer: each call reads the next meaningful line, splits it
 * into key and value, and reports whether the current block continues. Every parse method loops on
 * it and calls a deeper parse method when a key opens a nested block, so the call stack mirrors
 * the brace nesting. The shared key, value and expirationMillis fields describe only the latest
 * line and must be read before the next nextField call. The constructor must be followed by
 * parseChannelGroup.
 */
package com.ralsadex.tab;

import com.google.android.oemtabprovider.OemAction;
import com.google.android.oemtabprovider.OemCard;
import com.google.android.oemtabprovider.OemCardDisplayOptions;
import com.google.android.oemtabprovider.OemCardMetadataVisibility;
import com.google.android.oemtabprovider.OemChannel;
import com.google.android.oemtabprovider.OemChannelAnalytics;
import com.google.android.oemtabprovider.OemChannelGroup;
import com.google.android.oemtabprovider.OemImage;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class ChannelGroupParser {
    /**
     * Numeric form of value, set whenever the value text parses as a long and null otherwise; it
     * also feeds protocol_version, height and width, not just the expiration.
     */
    private Long expirationMillis;
    /**
     * True when the latest line held a closing brace, which makes nextField return false and ends
     * the caller's loop.
     */
    private boolean atEnd;
    /**
     * Set when one line both opens and closes a block, such as "feature_layout {}", so the next
     * nextField call reports the close without reading input.
     */
    private boolean closePending;
    private boolean inBlock;
    private String key = "";
    private String value = "";
    private final BufferedReader reader;

    /**
     * This first call consumes the document's opening line, so parseChannelGroup starts at the
     * group's first field; its result is ignored.
     */
    ChannelGroupParser(InputStream inputStream) throws IOException {
        this.reader = new BufferedReader(new InputStreamReader(inputStream));
        nextField();
    }

    /**
     * Reads fields until the action block's closing brace; parseCard uses it for both action and
     * dismiss_action.
     */
    OemAction.Builder parseAction() throws IOException {
        OemAction.Builder builder = OemAction.newBuilder();
        while (nextField()) {
            switch (key) {
                case "deeplink_url":  { builder.setDeeplinkUrl(value);             continue; }
                case "package_name":  { builder.setPackageName(value);             continue; }
                case "title":         { builder.setTitle(value);                   continue; }
                // Unknown action fields are skipped
                default:              { continue; }
            }
        }

        return builder;
    }

    /**
     * The value must be the exact name of a ChannelType constant, or valueOf throws
     * IllegalArgumentException; any other key aborts parsing with IllegalStateException carrying
     * that key as its message.
     */
    OemChannelAnalytics.Builder parseAnalytics() throws IOException {
        OemChannelAnalytics.Builder builder = OemChannelAnalytics.newBuilder();
        while (nextField()) {
            switch (key) {
                case "channel_type":  { builder.setChannelType(OemChannelAnalytics.ChannelType.valueOf(value));
                                                                                   continue; }
                default:              { throw new IllegalStateException(key); }
            }
        }

        return builder;
    }

    /**
     * display_options opens a nested block, so parseDisplayOptions consumes everything up to its
     * closing brace before this loop reads the next layout field.
     */
    OemChannel.BasicLayout.Builder parseBasicLayout() throws IOException {
        OemChannel.BasicLayout.Builder builder = OemChannel.BasicLayout.newBuilder();
        while (nextField()) {
            switch (key) {
                case "card_size":        { builder.setCardSize(
                        OemChannel.BasicLayout.CardSize.valueOf(value));            continue; }
                case "display_options":  { builder.setDisplayOptions(
                        parseDisplayOptions());                                     continue; }
                default:                 { throw new IllegalStateException(key); }
            }
        }

        return builder;
    }

    /**
     * background and image each open an OemImage block and action and dismiss_action an OemAction
     * block; the remaining keys take their string value as is.
     */
    OemCard.Builder parseCard() throws IOException {
        OemCard.Builder builder = OemCard.newBuilder();
        while (nextField()) {
            switch (key) {
                case "action":                { builder.setAction(parseAction());            continue; }
                case "background":            { builder.setBackground(parseImage());         continue; }
                case "content_description":   { builder.setContentDescription(value);        continue; }
                case "dismiss_action":        { builder.setDismissAction(parseAction());     continue; }
                case "id":                    { builder.setId(value);                        continue; }
                case "image":                 { builder.setImage(parseImage());              continue; }
                case "subtitle":              { builder.setSubtitle(value);                  continue; }
                case "title":                 { builder.setTitle(value);                     continue; }
                default:                      { throw new IllegalStateException(key);        }
            }
        }

        return builder;
    }

    OemChannel.Builder parseChannel() throws IOException {
        OemChannel.Builder builder = OemChannel.newBuilder();
        while (nextField()) {
            switch (key) {
                case "analytics":
                    { builder.setAnalytics(parseAnalytics());
                                                                                   continue; }
                case "basic_layout":
                    { builder.setBasicLayout(parseBasicLayout());
                                                                                   continue; }
                // This layout has no fields, so the checked condition requires the very next
                // nextField call to end the block; both "call_to_action_layout {}" on one line and
                // an opening line followed by a lone "}" satisfy it, while a field inside the
                // block makes it false.
                case "call_to_action_layout": {
                                             builder.setCallToActionLayout(
                                                     OemChannel.CallToActionLayout.getDefaultInstance());
                                             TabUtils.checkState(!nextField());    continue; }
                // Each cards block adds one more card, so cards keep their file order.
                case "cards":
                    { builder.addCards(parseCard());
                                                                                   continue; }
                case "feature_layout":
                    { builder.setFeatureLayout(
                            OemChannel.FeatureLayout.getDefaultInstance());
                                             TabUtils.checkState(!nextField());    continue; }
                case "id": { builder.setId(value);                                   continue; }
                case "title": { builder.setTitle(value);                             continue; }
                default:                      { throw new IllegalStateException(key);        }
            }
        }

        return builder;
    }

    OemChannelGroup.Builder parseChannelGroup() throws IOException {
        OemChannelGroup.Builder builder = OemChannelGroup.newBuilder();
        while (nextField()) {
            switch (key) {
                case "expiration_time_utc_millis" : {
                    // The file stores a relative lifetime, not a timestamp: a value of 3600000
                    // becomes the current time plus one hour, measured when this line is parsed.
                    builder.setExpirationTimeUtcMillis(System.currentTimeMillis() + expirationMillis);
                                                                                       continue; }
                // protocol_version goes through the same numeric field, so its value must be a
                // plain integer such as 2.
                case "protocol_version" : { builder.setProtocolVersion(
                        expirationMillis.intValue());                                  continue; }
                // Each rows block appends one channel, keeping file order.
                case "rows": { builder.addRows(parseChannel());                        continue; }
                default:                            { throw new IllegalStateException(key);        }
            }
        }

        return builder;
    }

    /**
     * Both visibility values must exactly name an OemCardMetadataVisibility constant, or valueOf
     * throws.
     */
    OemCardDisplayOptions.Builder parseDisplayOptions() throws IOException {
        OemCardDisplayOptions.Builder builder = OemCardDisplayOptions.newBuilder();
        while (nextField()) {
            switch (key) {
                case "card_subtitle_visibility": {
                        builder.setCardSubtitleVisibility(
                                OemCardMetadataVisibility.valueOf(value));        continue; }
                case "card_title_visibility": {
                        builder.setCardTitleVisibility(
                                OemCardMetadataVisibility.valueOf(value));       continue; }
                default:                                   { throw new IllegalStateException(key);   }
            }
        }

        return builder;
    }

    OemImage.Builder parseImage() throws IOException {
        OemImage.Builder builder = OemImage.newBuilder();
        while (nextField()) {
            switch (key) {
                // Height and width must be plain integers; "width: 320" parses to 320 and is
                // narrowed with intValue.
                case "height" : { builder.setHeight(expirationMillis.intValue());    continue; }
                case "uri":     { builder.setUri(value);                             continue; }
                case "width"  : { builder.setWidth(expirationMillis.intValue());     continue; }
                default : { throw new IllegalStateException(key);                        }
            }
        }

        return builder;
    }

    /**
     * Clears the previous line's key, value and number, then either reports a pending close or
     * reads lines until one contains '{', '}' or ':'. Returns true when the line names a field or
     * opens a block and false when it closes one. Running out of lines always throws EOFException,
     * so every block, the outermost included, must be closed.
     */
    boolean nextField() throws IOException {
        inBlock = false;
        atEnd = true;
        value = "";
        key = "";
        expirationMillis = null;
        // The pending close returns false without touching the reader, ending the block that was
        // opened and closed on the previous line.
        if (closePending) {
            closePending = false;
            atEnd = true;
            return false;
        }

        String line;
        // Shadows the value field: this local holds the split index, while this.value holds the
        // text.
        int value;
        while (true) {
            line = reader.readLine();
            if (line == null) {
                throw new EOFException();
            }
            // Cutting the comment before trimming lets a line holding only a comment become empty
            // and be skipped.
            int comment = commentStart(line);
            if (comment != -1) {
                line = line.substring(0, comment);
            }

            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }

            int openBrace = line.indexOf('{');
            int closeBrace = line.indexOf('}');
            int colon = line.indexOf(':');
            inBlock = line.indexOf('{') != -1;
            // A line holding only "}" splits at index 0, giving an empty key, and makes this call
            // return false.
            atEnd = closeBrace != -1;
            // For "feature_layout {}" both braces are present, so the line is reported now as an
            // opening field and its close is deferred to the next call.
            if (inBlock && atEnd) {
                atEnd = false;
                closePending = true;
            }

            // Split at the earliest of '{', '}' and ':' present on the line.
            value = Integer.MAX_VALUE;
            // Absent separators count as Integer.MAX_VALUE so the minimum is the first one
            // present; for "uri: a:b" the first colon wins, giving key "uri" and value "a:b".
            for (int i : new int[]{openBrace, closeBrace, colon}) {
                if (i == -1) { i = Integer.MAX_VALUE; }
                value = Math.min(value, i);
            }

            if (value != Integer.MAX_VALUE) {
                break;
            }

            // A line without separators is skipped
            key = line;
            this.value = "";
        }

        // For "rows {" the key is "rows" and the value is empty; for title: "Movies" the value
        // becomes Movies once the quotes are stripped below.
        key = line.substring(0, value).trim();
        this.value = line.substring(value + 1).trim();
        // Each end quote is removed on its own, so an unquoted value passes through unchanged and
        // a lone leading quote is simply dropped.
        if (this.value.length() > 0 && this.value.charAt(0) == '"') {
            this.value = this.value.substring(1);
        }

        if (this.value.length() > 0 && this.value.charAt(this.value.length() - 1) == '"') {
            this.value = this.value.substring(0, this.value.length() - 1);
        }


        try {
            // Any value that is a valid long, such as 320 or -5, also gets a numeric form; text
            // values leave it null.
            expirationMillis = Long.parseLong(this.value);
        } catch (NumberFormatException ex) {
            expirationMillis = null;
        }

        return !atEnd;
    }

    /**
     * '#' starts a comment only outside double quotes; in title: "a#b" # note, the first '#' is
     * quoted and the second, whose index is returned, begins the comment.
     */
    private static int commentStart(String line) {
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == '#' && !quoted) {
                return i;
            }
        }
        return -1;
    }
}
