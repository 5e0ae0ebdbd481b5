/*
 * Gives a manual check instead of a test with assertions: it writes the main menu as a PNG under
 * target and prints where the file went.
 */
package io.velratra.quiz.kids.math;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import lib.core.app.state.Screen;

/**
 * Starts the app under Robolectric, its host here, as the launcher does, waits for the main menu
 * and saves a picture of the screen: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // decor view has a size and a layout to draw.
        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class).setup().get();
        // The main menu arrives only after setup returns, so the loop sleeps and idles the main
        // looper until the screen stack reaches MAIN.
        while (activity.screenStack.current != Screen.MAIN) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        // Drawing the decor view into a bitmap of its own size works only because the class runs
        // in NATIVE graphics mode. Quality 100 has no effect on PNG, which is lossless.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/main-menu.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main menu screenshot: " + file);
    }
}
