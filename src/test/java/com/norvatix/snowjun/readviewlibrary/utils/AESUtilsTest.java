/*
 * Encrypts a JSON request body with AESUtils.KEY under Robolectric, checks that the plain text is
 * hidden and decrypts back exactly, then checks that a freshly generated 16-character key does not
 * recover it.
 */
package com.norvatix.snowjun.readviewlibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESUtilsTest {

    private static final String BODY = "{\"userId\":\"42\",\"bookId\":\"7\",\"text\":\"第一章\"}";

    @Test
    public void requestBodyDecryptsBackWithTheSameKeyOnly() {
        String sealed = AESUtils.encryptData(AESUtils.KEY, BODY);
        assertFalse(sealed.isEmpty());
        // A field name from the body must not show up in the sealed string.
        assertFalse(sealed.contains("userId"));
        assertEquals(BODY, AESUtils.decryptData(AESUtils.KEY, sealed));

        String other = AESUtils.generateKey();
        assertEquals(16, other.length());
        // Only inequality is asserted, so any result other than the original body passes here.
        assertNotEquals(BODY, AESUtils.decryptData(other, sealed));
    }
}
