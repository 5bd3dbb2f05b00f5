/*
 * Checks SignatureUtil.verify, which takes the document's current field values in signing order
 * and a Base64 JSON signature value. It returns true when anything differs and fills lists with
 * the differing fields' descriptions, signed values and current values. signed builds such a value
 * from field, description and value triples under protectedData.
 */
package com.almetix.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

/**
 * Checking a signature value against a document's fields now: unchanged, changed, and a value
 * that can't be read.
 */
@RunWith(RobolectricTestRunner.class)
public class SignatureUtilTest {

    /** The signature value a document's signing keeps: its protected fields, in Base64. */
    private static String signed(String[]... fields) throws Exception {
        JSONArray data = new JSONArray();
        for (String[] field : fields) {
            data.put(new JSONObject().put("field", field[0]).put("desc", field[1]).put("value", field[2]));
        }
        String json = new JSONObject().put("protectedData", data).toString();
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Test
    public void unchangedFieldsPassAndLineBreaksFromTheSigningCountAsTheSame() throws Exception {
        String value = signed(new String[]{"amount", "Amount", "1200"},
                new String[]{"note", "Note", "paid\r\nin full"});
        SignatureUtil util = SignatureUtil.getInstance();
        // verify returns false when nothing changed. The signed CRLF and the current LF compare as
        // equal, and no descriptions are reported.
        assertFalse(util.verify(new String[]{"1200", "paid\nin full"}, value));
        assertEquals(Collections.emptyList(), util.getProtectedDesc());
    }

    @Test
    public void aChangedFieldIsReportedWithBothValues() throws Exception {
        String value = signed(new String[]{"amount", "Amount", "1200"},
                new String[]{"payee", "Payee", "Acme"});
        SignatureUtil util = SignatureUtil.getInstance();
        // Only the second field differs, so each report list holds one entry: its description, its
        // signed value and its current value.
        assertTrue(util.verify(new String[]{"1200", "Other Ltd"}, value));
        assertEquals(Arrays.asList("Payee"), util.getProtectedDesc());
        assertEquals(Arrays.asList("Acme"), util.getProtectedData());
        assertEquals(Arrays.asList("Other Ltd"), util.getTtamperedData());

        // When there are fewer current values than signed fields, each missing value counts as an
        // empty string and is reported as tampered.
        assertTrue(util.verify(new String[]{"1200"}, value));
        assertEquals(Arrays.asList(""), util.getTtamperedData());
    }

    @Test
    public void aValueThatIsNoSignatureCountsAsTampered() {
        SignatureUtil util = SignatureUtil.getInstance();
        String garbled = Base64.encodeToString("not json".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // A value whose decoded text is not JSON makes verify return true and leaves the
        // description list empty.
        assertTrue(util.verify(new String[]{"1200"}, garbled));
        assertTrue(util.getProtectedDesc().isEmpty());
    }
}
