package com.norlalio.diabetes.us.act;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import firmwarehost.FirmwareServer;
import no.nordicsemi.android.dfu.DfuBaseService;
import testing.Wait;

/**
 * Download the firmware from the firmware server (its stand-in on this machine, where the
 * JVM's hosts file sends the URL's host), then open the upgrade dialog on the saved file.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Test
    public void downloadSavesSignedFirmwareAndOpensUpgrade() throws Exception {
        byte[] firmware = "firmware zip of this test".getBytes("UTF-8");
        // Serves these bytes; the test checks that the saved file holds exactly them.
        FirmwareServer server = new FirmwareServer(80, "YOUR_SIGN_SALT", firmware);
        server.start();
        try {
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            main.download("C7:B2:12:9E:FA:01");
            // The download finishes off the main thread, so a single idle could run before the
            // dialog is posted. Wait keeps idling for up to 10 s.
            Wait.until(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDlg);

            UpgradeDlg dialog = (UpgradeDlg) ShadowDialog.getLatestDialog();
            File saved = new File(main.getPath());
            assertEquals(saved.getAbsolutePath(), dialog.path);
            assertEquals("C7:B2:12:9E:FA:01", dialog.macAddress);
            assertArrayEquals(firmware, Files.readAllBytes(saved.toPath()));

            // A completed update deletes the downloaded file.
            UpgradeTest.progress(main, "C7:B2:12:9E:FA:01", DfuBaseService.PROGRESS_COMPLETED);
            assertFalse(saved.exists());
        } finally {
            // Stopped in finally so that a failed assertion still frees port 80 for later tests.
            server.stop();
        }
    }
}
