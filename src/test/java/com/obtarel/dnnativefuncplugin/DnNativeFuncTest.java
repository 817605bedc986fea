/*
 * Checks DnNativeFunc and FileUtil against Robolectric's shadowed storage, file system and media
 * scanner. setUp puts a fresh activity in UnityPlayer.currentActivity before each test. Each test
 * drives one behaviour: the free-space and mount-state codes of CheckSdCard, CopyFile's folder
 * creation and its failure, the path and MIME type passed to the scanner, and the storage path and
 * extension helpers.
 */
package com.obtarel.dnnativefuncplugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DnNativeFuncTest
{
    @Before
    public void setUp()
    {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void checkSdCardNeedsMoreThan1024KbFreeOnAMountedVolume()
    {
        File root = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(root, 1000, 257, 257); // 4096-byte blocks: 1028 KB
        assertEquals(0, DnNativeFunc.CheckSdCard());
        // Exactly 1024 KB gives -1, so the limit is strictly above 1024 KB.
        ShadowStatFs.registerStats(root, 1000, 256, 256); // 1024 KB
        assertEquals(-1, DnNativeFunc.CheckSdCard());

        // Once storage is not mounted, the code depends on the state string: -3 for removed and
        // -10 for a state it does not recognise.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(-3, DnNativeFunc.CheckSdCard());
        ShadowEnvironment.setExternalStorageState("unknown");
        assertEquals(-10, DnNativeFunc.CheckSdCard());
    }

    @Test
    public void copyFileCreatesTheDestinationFoldersAndFailsOnAMissingSource() throws Exception
    {
        File dir = Files.createTempDirectory("copy").toFile();
        File source = new File(dir, "in.png");
        Files.write(source.toPath(), new byte[] {1, 2, 3});
        // Neither a nor b exists, so both levels must be created for the copy to succeed.
        File copy = new File(dir, "a/b/out.png");

        assertTrue(DnNativeFunc.CopyFile(source.getPath(), copy.getPath()));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));
        // A missing source returns false instead of throwing.
        assertFalse(DnNativeFunc.CopyFile(new File(dir, "missing.png").getPath(), copy.getPath()));
    }

    @Test
    public void startMediaScanHandsThePathAndTypeToTheScanner()
    {
        DnNativeFunc.StartMediaScan("/sdcard/a.png", "image/png");
        // The shadow records every scan request, and toArray turns its collections into lists that
        // can be compared.
        assertEquals(Arrays.asList("/sdcard/a.png"), Arrays.asList(ShadowMediaScannerConnection.getSavedPaths().toArray()));
        assertEquals(Arrays.asList("image/png"), Arrays.asList(ShadowMediaScannerConnection.getSavedMimeTypes().toArray()));
    }

    @Test
    public void externalStoragePathAndExtension()
    {
        assertEquals(Environment.getExternalStorageDirectory().getPath(), DnNativeFunc.GetExternalStragePath());
        // Only the text after the last dot counts, so the double extension gives gz, and a name
        // with no dot gives an empty string.
        assertEquals("gz", FileUtil.getExtension("a/b.tar.gz"));
        assertEquals("", FileUtil.getExtension("a/b"));
    }
}
