/*
 * Checks, under Robolectric, the rules that the camera and upload code rely on. These are a flag
 * set that reports changes to the AND of its flags, an incremental text parser fed one call at a
 * time, mapping of text to objects by field name, and the compress and encrypt codec. Bad input is
 * checked as well: the parser throws, parseObject returns null, and decompress returns an empty
 * string.
 */
package cn.meldetro.mix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.meldetro.ctrl.appencrypt.Appencrypt;
import cn.meldetro.ctrl.module.RpBase;
import cn.meldetro.ctrl.module.RqUploadLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the camera and the upload rest on: the flag sets, the text format and its mapping to
 * objects, and the codec through the native stand-in (one Robolectric sandbox, as the library can
 * be loaded by one class loader only).
 */
@RunWith(RobolectricTestRunner.class)
public class MkxRulesTest {

    @Test
    public void flagsTellOnlyWhenTheirAndChanges() {
        List<Boolean> heard = new ArrayList<>();
        // The callback hears the AND of the three flags in use, and only when that AND changes.
        BooleanFlags flags = new BooleanFlags(heard::add, 3);
        flags.set(0, true);
        flags.set(1, true);
        flags.set(0, false);
        flags.setAll(false);
        // All three flags were never true at the same time, so nothing was reported.
        assertEquals(Arrays.asList(), heard);
        flags.set(0, true);
        flags.set(1, true);
        flags.set(2, true);
        // Setting a flag that is already true leaves the AND unchanged, so there is still only one
        // report.
        flags.set(1, true);
        assertEquals(Arrays.asList(true), heard);
        flags.set(2, false);
        flags.setAll(false);
        // Clearing one flag reports false, setAll(false) while already false stays silent, and
        // setAll(true) reports true again.
        flags.setAll(true);
        assertEquals(Arrays.asList(true, false, true), heard);
    }

    @Test
    public void parserGivesTheRootWhenItIsComplete() throws Exception {
        TextParser parser = new TextParser();
        // The text has bare and quoted keys, escapes, nested containers and trailing text after
        // the root; parsing stops at the root's closing brace.
        parser.setText(" {errorCode:-3, \"message\":\"a\\\"b\\u4e2d\\n\", list:[1.5e2,true,null,{},[]]} rest");
        List<ParseNode> list = new ArrayList<>();
        ParseNode node;
        int calls = 0;
        // Each call returns one node, and the list gets the root only when the root's closing
        // brace is read.
        do {
            node = parser.parseNext(list);
            calls++;
        } while (list.isEmpty());
        assertEquals(13, calls); // one value or one closing bracket a call
        // The node returned by the last call is the root that was placed in the list.
        assertSame(node, list.get(0));
        assertEquals(ParseNode.OBJECT, node.type);
        // Numbers keep their source text, so -3 stays "-3" and 1.5e2 stays "1.5e2", not 150.
        assertEquals("-3", node.get("errorCode").value);
        assertEquals("a\"b\u4e2d\n", node.get("message").value);
        int[] types = new int[5];
        for (int i = 0; i < 5; i++) {
            types[i] = node.get("list").children.get(i).type;
        }
        assertArrayEquals(new int[]{ParseNode.NUMBER, ParseNode.BOOLEAN, ParseNode.NULL, ParseNode.OBJECT,
                ParseNode.ARRAY}, types);
        assertEquals("1.5e2", node.get("list").children.get(0).value);
    }

    @Test
    public void parserThrowsAtTheEndAndOnBadText() {
        // Each text is empty, unfinished or malformed. The loop only stops when a root arrives, so
        // the test can pass only if an exception ends it.
        for (String text : new String[]{"", "{a:1", "[1 2]", "{a 1}", "{1:2}", "\"open", "@", "tru", "-", "\"\\x\""}) {
            TextParser parser = new TextParser();
            parser.setText(text);
            try {
                for (List list = new ArrayList(); list.isEmpty(); ) {
                    parser.parseNext(list);
                }
                fail("no error for " + text);
            } catch (ScannerException | ParserException expected) {
                // the caller's loop ends
            }
        }
        // parseObject returns null instead of throwing for truncated text, a string where a number
        // field is expected, and an object where an array type is requested.
        assertNull(DataCodec.parseObject(RpBase.class, "{errorCode:"));
        assertNull(DataCodec.parseObject(RpBase.class, "{errorCode:\"x\"}"));
        assertNull(DataCodec.parseObject(RqUploadLocation[].class, "{longitude:1}"));
    }

    @Test
    public void objectsMapByFieldName() {
        RqUploadLocation[] locations = {location(116.397128, 39.916527), location(-0.0001, 1e-7)};
        // Writing the array to text and reading it back returns both elements, with small and
        // negative doubles intact.
        String text = DataCodec.parser.toText(locations);
        RqUploadLocation[] read = (RqUploadLocation[]) DataCodec.parseObject(RqUploadLocation[].class, text);
        assertEquals(2, read.length);
        assertEquals(116.397128, read[0].longitude, 0);
        assertEquals(39.916527, read[0].latitude, 0);
        assertEquals(-0.0001, read[1].longitude, 0);
        assertEquals(1e-7, read[1].latitude, 0);

        // Unknown keys such as extra, and their nested values, are skipped. Key order does not
        // matter, and keys may be quoted or bare.
        RpBase reply = (RpBase) DataCodec.parseObject(RpBase.class,
                "{extra:[1,{x:2}],\"message\":\"\u540d\u7247 ok\",errorCode:7}");
        assertEquals(7, reply.errorCode);
        assertEquals("\u540d\u7247 ok", reply.message);
    }

    @Test
    public void codecRoundTripsThroughTheNativeBlock() {
        RpBase reply = new RpBase();
        StringBuilder message = new StringBuilder();
        // Repeats non-ASCII text, quotes and backslashes until the message is over 5000 chars, so
        // escaping is tested on a large input.
        while (message.length() < 5000) {
            message.append("\u4e0a\u4f20 \"card\"\\ ");
        }
        reply.message = message.toString();
        String text = DataCodec.parser.toText(reply);
        // compress followed by decompress must give back the same text, which still parses to the
        // same message.
        byte[] packed = DataCodec.compress(text);
        assertEquals(text, DataCodec.decompress(packed));
        assertEquals(reply.message, ((RpBase) DataCodec.parseObject(RpBase.class, DataCodec.decompress(packed))).message);

        byte[] raw = text.getBytes(StandardCharsets.UTF_8);
        DataBlock block = Appencrypt.encryptData(raw, null);
        assertTrue(block.length > 0 && block.length <= 4 * raw.length + 128);
        // The block's data array may be longer than its length, so only the first length bytes are
        // treated as the sent message.
        byte[] sent = Arrays.copyOf(block.data, block.length);
        DataBlock back = Appencrypt.decryptData(sent, 0, sent.length, null);
        assertArrayEquals(raw, Arrays.copyOf(back.data, back.length));

        // A block with one flipped bit, and a three-byte array, both decompress to an empty string
        // instead of throwing.
        sent[5] ^= 0x40;
        assertEquals("", DataCodec.decompress(sent));
        assertEquals("", DataCodec.decompress(new byte[]{1, 2, 3}));
    }

    private static RqUploadLocation location(double longitude, double latitude) {
        RqUploadLocation location = new RqUploadLocation();
        location.longitude = longitude;
        location.latitude = latitude;
        return location;
    }
}
