/*
 * Round-trips one string through the app's AesEncode.encrypt and the server stub's Aes.decrypt, so
 * the two sides must agree.
 */
package cn.beldator.encoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.phone.PhoneRunner;
import stubs.server.Aes;

@RunWith(PhoneRunner.class)
public class AesEncodeTest {

    @Test
    public void whatTheAppEncryptsTheBackendReadsBack() {
        // The input mixes multibyte text with '+', '/' and '='.
        String sent = AesEncode.encrypt("张三+13800000001/=");
        assertNotEquals("张三+13800000001/=", sent);
        assertEquals("张三+13800000001/=", Aes.decrypt(sent));
    }
}
