/*
 * Checks where AdjustManager gets its app token. A src/adjust.json in the files dir is read first,
 * and its entry for com.merge.heroes gives the token. A file without that entry leaves the SDK off
 * with no adid, and no fallback to the asset happens. With no file at all, the asset's token is
 * used.
 */
package com.calmenex.utils;

import static com.merge.heroes.TestSupport.logs;
import static com.merge.heroes.TestSupport.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdjustConfigTest {
    @Test
    public void configComesFromTheFilesDirFirstThenTheAsset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "src/adjust.json");
        file.getParentFile().mkdirs();
        // The file only has an entry for another package, so this app finds no token in it.
        Files.writeString(file.toPath(), "{\"another.app\": {\"apptoken\": \"other-token\"}}");
        startGame();
        assertEquals(List.of("Missing app token, the SDK stays off"), logs("Adjust"));
        assertNull(AdjustManager.getInstance().getAdid());

        // Once the file is gone, init starts with the asset's token.
        file.delete();
        AdjustManager.getInstance().init(app);
        assertTrue(logs("Adjust").contains("started with app token placeholder-app-token in production"));

        // A matching entry in the file wins over the asset.
        Files.writeString(file.toPath(), "{\"com.merge.heroes\": {\"apptoken\": \"file-token\"}}");
        AdjustManager.getInstance().init(app);
        assertTrue(logs("Adjust").contains("started with app token file-token in production"));
    }
}
