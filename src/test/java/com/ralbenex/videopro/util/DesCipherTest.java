/*
 * Checks that DesCipher round-trips text with non-ASCII characters and returns null for empty
 * input.
 */
package com.ralbenex.videopro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DesCipherTest {

    @Test
    public void encryptAndDecryptUndoEachOther() throws Exception {
        String text = "{\"mobile\":\"13800001111\",\"nick\":\"视频 user\"}";
        String enc = DesCipher.encrypt(text);
        assertNotEquals(text, enc);
        // The output is all upper case, yet decrypt also accepts the lower-cased form.
        assertEquals(enc.toUpperCase(), enc);
        assertEquals(text, DesCipher.decrypt(enc));
        assertEquals(text, DesCipher.decrypt(enc.toLowerCase()));
    }

    @Test
    public void emptyTextGivesNull() throws Exception {
        // Empty text to encrypt and null to decrypt both give null rather than throwing.
        assertNull(DesCipher.encrypt(""));
        assertNull(DesCipher.decrypt(null));
    }
}
