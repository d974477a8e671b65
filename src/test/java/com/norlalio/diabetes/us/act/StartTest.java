/*
 * Checks the state App leaves after Robolectric creates it, then that MainActivity starts with a
 * visible search button and an empty list, and saves a screenshot of its window.
 */
package com.norlalio.diabetes.us.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.belvonix.xhb.lib.app.AppCurr;
import com.belvonix.xhb.lib.db.DBHelper;
import com.belvonix.xhb.lib.util.UtilBuild;
import com.norlalio.diabetes.us.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: Android (here Robolectric) creates App and the launcher activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void appSetsUpAndMainShowsSearchAndEmptyList() throws Exception {
        assertTrue(AppCurr.getInstance() instanceof App);
        assertEquals(1, UtilBuild.BuildInfo.VersionCode);
        // Startup is expected to have created the database file on disk already.
        assertTrue(DBHelper.dbFile.exists());
        assertTrue(ImageLoader.getInstance().isInited());

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Button search = main.findViewById(R.id.btn_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(0, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());

        // NATIVE graphics mode makes draw render real pixels; the decor view already has its size
        // from setupActivity's layout pass.
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, and PNG ignores the quality argument of
        // 100.
        File png = new File("target/screenshots/main.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
