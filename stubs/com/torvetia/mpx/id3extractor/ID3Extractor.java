// Stand-in for the renamed mpx library's ID3Extractor (com.torvetia.mpx.id3extractor), which no registry serves:
// looks for ID3v2 tags in a media segment's bytes and tells the listener the texts of their text frames (T...).
package com.torvetia.mpx.id3extractor;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class ID3Extractor {

    private static final int HEADER_SIZE = 10;
    private static final Charset[] ENCODINGS = {StandardCharsets.ISO_8859_1, StandardCharsets.UTF_16,
            StandardCharsets.UTF_16BE, StandardCharsets.UTF_8};

    private final ID3TAGEventListener listener;

    public ID3Extractor(ID3TAGEventListener listener) {
        this.listener = listener;
    }

    public void extractID3Tags(byte[] data) {
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i + HEADER_SIZE <= data.length; i++) {
            if (data[i] != 'I' || data[i + 1] != 'D' || data[i + 2] != '3') {
                continue;
            }
            boolean syncSafeFrames = data[i + 3] >= 4;
            int end = (int) Math.min(data.length, i + HEADER_SIZE + (long) syncSafe(data, i + 6));
            int frame = i + HEADER_SIZE;
            while (frame + HEADER_SIZE <= end && data[frame] != 0) {
                int size = syncSafeFrames ? syncSafe(data, frame + 4) : bigEndian(data, frame + 4);
                int body = frame + HEADER_SIZE;
                if (size <= 0 || size > end - body) {
                    break;
                }
                if (data[frame] == 'T' && data[body] >= 0 && data[body] < ENCODINGS.length) {
                    texts.add(new String(data, body + 1, size - 1, ENCODINGS[data[body]]).replaceAll("\u0000+$", ""));
                }
                frame = body + size;
            }
            i = end - 1;
        }
        if (!texts.isEmpty()) {
            listener.getID3TagData(texts);
        }
    }

    private static int syncSafe(byte[] data, int offset) {
        return (data[offset] & 0x7f) << 21 | (data[offset + 1] & 0x7f) << 14 | (data[offset + 2] & 0x7f) << 7
                | (data[offset + 3] & 0x7f);
    }

    private static int bigEndian(byte[] data, int offset) {
        return (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8
                | (data[offset + 3] & 0xff);
    }
}
