package cc.belnonix.wulanchabuproc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import cc.belnonix.wulanchabuproc.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: does the host's part, as Android would on a phone. Robolectric creates
 * MyApplication and MainActivity from the manifest; the main looper runs until the home list has
 * loaded from the server; then the texts on the screen are printed and a screenshot is saved as
 * target/screenshot.png. Not one of the tests (its name matches none of surefire's patterns).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1200dp")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> !Constant.newsListBeens0.isEmpty());
        Thread.sleep(1500); // the pictures that Glide fetches
        TestSupport.idle();
        View screen = activity.getWindow().getDecorView();
        TestSupport.layout(screen);
        for (TextView text : TestSupport.views(screen, TextView.class)) {
            if (text.isShown() && text.length() > 0) {
                System.out.println("screen: " + text.getText());
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
