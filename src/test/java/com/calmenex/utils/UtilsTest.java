/*
 * Checks helpers in com.calmenex.utils: DeviceInfo's ids once it is initialised, and
 * Logger.logError's formatting under the tag Calmenex. It also checks IoUtils.closeQuietly's
 * result and log, and that both ObjectDeserializer classes turn JSON into the narrowest plain Java
 * values.
 */
package com.calmenex.utils;

import static com.merge.heroes.TestSupport.await;
import static com.merge.heroes.TestSupport.logs;
import static com.merge.heroes.TestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void deviceInfoInitFlagsTheGameOnceTheIdIsCached() {
        startGame();
        await(DeviceInfo::isInitialized);
        assertEquals("android", DeviceInfo.getPlatform());
        // getDeviceRegion returns the components SDK's duid.
        assertEquals(com.calmenex.components.DeviceInfo.getDuid(), DeviceInfo.getDeviceRegion());
        // No advertising id here, so the cached id stays blank and the hashed id stands in for it.
        assertEquals("", DeviceInfo.getCachedDeviceId());
        assertEquals(DeviceInfo.getFallbackDeviceId(), DeviceInfo.getDeviceIdOrFallback());

        // The persistent id survives cleared preferences through its file.
        String duid = DeviceInfo.getDeviceRegion();
        // The same duid sits in the components device info map.
        assertEquals(duid, com.calmenex.components.DeviceInfo.deviceInfo.get("duid"));
        RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE)
                .edit().clear().commit();
        assertEquals(duid, DeviceInfo.getDeviceRegion());
    }

    @Test
    public void logErrorFormatsItsLineWithTheException() {
        // Arguments fill the pattern, %% gives a percent sign, and the exception's trace follows
        // after a comma.
        Logger.logError(new IOException("disk full"), "Failed %s at %d%%", "save", 90);
        // With no arguments the message is logged as it stands, so a lone % doesn't fail.
        Logger.logError(null, "100% done");
        // A conversion that doesn't match its argument logs the format failure with its exception,
        // then logs the raw pattern as a second line.
        Logger.logError(null, "Bad %d", "text");
        // A close that throws returns false and logs one line naming the test class. A null
        // closeable returns true and logs nothing.
        assertFalse(IoUtils.closeQuietly(() -> {
            throw new IOException("closed twice");
        }));
        assertTrue(IoUtils.closeQuietly(null));

        List<String> lines = logs("Calmenex");
        assertTrue(lines.get(0).startsWith("Failed save at 90%, exception:\n\tjava.io.IOException: disk full\n\tat "));
        assertEquals("100% done", lines.get(1));
        assertTrue(lines.get(2).startsWith("Failed to format Bad %d, exception:\n\tjava.util.IllegalFormatConversionException"));
        assertEquals("Bad %d", lines.get(3));
        assertTrue(lines.get(4).startsWith("Failed to close IO com.calmenex.utils.UtilsTest"));
        // One line for each call, two for the bad format and none for the null closeable: five in
        // all.
        assertEquals(5, lines.size());
    }

    @Test
    public void jsonBecomesTheNarrowestPlainValues() {
        // Whole numbers become Integer when they fit, 2.0 included, and Long when they don't, as
        // 3000000000 does. Other numbers become Double.
        String json = "{\"i\":42,\"whole\":2.0,\"l\":3000000000,\"d\":1.5,\"s\":\"x\",\"b\":true,\"n\":null,"
                + "\"list\":[1,[\"a\"],{\"k\":7}]}";
        List<JsonDeserializer<Object>> deserializers = Arrays.asList(
                new com.calmenex.components.ObjectDeserializer(), new ObjectDeserializer());
        for (JsonDeserializer<Object> deserializer : deserializers) {
            Map<?, ?> map = (Map<?, ?>) deserializer.deserialize(JsonParser.parseString(json), Object.class, null);
            assertEquals(42, map.get("i"));
            assertEquals(2, map.get("whole"));
            assertEquals(3000000000L, map.get("l"));
            assertEquals(1.5, map.get("d"));
            assertEquals("x", map.get("s"));
            assertEquals(true, map.get("b"));
            // A JSON null stays as a key with a null value; it isn't dropped.
            assertTrue(map.containsKey("n"));
            assertNull(map.get("n"));
            // Nested arrays and objects are converted by the same rules, so 1 and 7 come back as
            // Integer.
            assertEquals(Arrays.asList(1, List.of("a"), Map.of("k", 7)), map.get("list"));
        }
    }
}
