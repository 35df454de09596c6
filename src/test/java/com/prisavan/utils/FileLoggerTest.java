/*
 * Checks FileLogger's day files in the ytklog folder under the app's external files directory.
 * warn and error must append dated, tagged lines even when enabled is false, and each write must
 * trim the folder to the fifteen newest files.
 */
package com.prisavan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FileLoggerTest {
    private final File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "ytklog");

    @Test
    public void warnAppendsLineToDayFileEvenWhenDisabled() throws Exception {
        FileLogger.enabled = false;
        FileLogger.warn("Tag", "first");
        FileLogger.error("Tag", "second");
        File day = new File(dir, new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        String text = new String(Files.readAllBytes(day.toPath()), "UTF-8");
        // The first line's timestamp is matched in full and the second only loosely with .*; each
        // level carries its own label.
        assertTrue(text.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d warn的日志 Tag first\n.* error的日志 Tag second\n"));
    }

    @Test
    public void keepsNewestFifteenFiles() throws Exception {
        dir.mkdirs();
        // Seventeen old files plus today's make eighteen, so keeping fifteen removes the 1st to
        // the 3rd and keeps the 4th.
        for (int i = 1; i <= 17; i++) {
            new File(dir, String.format("200001%02d.txt", i)).createNewFile();
        }
        FileLogger.warn("Tag", "msg");
        assertEquals(15, dir.list().length);
        assertFalse(new File(dir, "20000103.txt").exists());
        assertTrue(new File(dir, "20000104.txt").exists());
    }
}
