/*
 * Parses a two-block subtitle text from UTF-8 bytes and checks each block's start and end times in
 * milliseconds and its text.
 */
package com.valletra.hoh3.video;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SrtParserTest {

    @Test
    public void readsTimesAndTextOfEachBlock() throws Exception {
        // Block one has a byte order mark, CRLF line ends and extra blank lines; block two uses
        // LF, a dot before the milliseconds and no final newline.
        String srt = "\uFEFF1\r\n01:02:03,004 --> 01:02:05,600\r\nFIRST\r\nSECOND\r\n\r\n\r\n"
                + "2\n00:00:07.250 --> 00:00:08.000\nTHIRD";
        List<SrtParser.Line> lines = SrtParser.parse(new ByteArrayInputStream(srt.getBytes(StandardCharsets.UTF_8)));
        assertEquals(2, lines.size());
        // 01:02:03,004 is 3600000 + 120000 + 3000 + 4 = 3723004 ms.
        assertEquals(3723004L, lines.get(0).from);
        assertEquals(3725600L, lines.get(0).to);
        // The block's two text lines come back joined by one newline.
        assertEquals("FIRST\nSECOND", lines.get(0).text);
        assertEquals(7250L, lines.get(1).from);
        assertEquals(8000L, lines.get(1).to);
        assertEquals("THIRD", lines.get(1).text);
    }
}
