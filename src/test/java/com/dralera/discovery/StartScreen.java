package com.dralera.discovery;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dralera.discovery.activity.TutorialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: starts the app from its launcher on a fresh install and writes the first screen to
 * target/start.png. Left out of the test suite (its graphics mode needs a sandbox of its own); run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen extends AppDriver {

    @Test
    public void start() throws Exception {
        View screen = launch(TutorialActivity.class).getWindow().getDecorView();
        // The decor view takes its size from the layout done during launch; a zero width or height
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative: it is resolved against the working directory, whose target folder
        // must exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
