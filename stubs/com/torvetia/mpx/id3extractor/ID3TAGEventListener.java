// Stand-in for the renamed mpx library's ID3TAGEventListener (com.torvetia.mpx.id3extractor), which no registry
// serves: told the ID3 tag texts found in the segments a player streams.
package com.torvetia.mpx.id3extractor;

import java.util.ArrayList;

public interface ID3TAGEventListener {

    void getID3TagData(ArrayList<String> id3TagData);
}
