// The start command (the host's part only, not a test): starts the vendor server stand-in, points the app's
// update and error-report URLs at it, launches the manifest's launcher activity in Robolectric, runs the main
// looper past the splash, prints the app's log and saves what the screen shows as target/screen.png.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.evvavex.b4xpages;
import com.evvavex.mainapppage;

public class Start {
	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(App.class);
		for (Failure f : r.getFailures())
			System.out.println(f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class App {
		@Test
		public void run() throws Exception {
			ShadowLog.stream = System.out;
			File folder = Files.createTempDirectory("vendor").toFile();
			Files.writeString(new File(folder, "update.json").toPath(), "{\"version_code\": 1, \"apk_url\": \"\"}");
			VendorServer server = new VendorServer(folder);
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			android.app.Activity activity = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch).setup().get();
			server.pointAppAt();
			System.out.println("Page shown: " + b4xpages._stack);
			for (int i = 0; i < 30; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
			}
			System.out.println("Page shown: " + b4xpages._stack);
			mainapppage page = (mainapppage) b4xpages._getpage(null, "MainAppPage");
			System.out.println("WebView URL: " + shadowOf(page._webview1.getObject()).getLastLoadedUrl());
			View screen = activity.getWindow().getDecorView();
			Bitmap bmp = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bmp));
			File png = new File("target/screen.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen saved: " + png.getAbsolutePath());
			server.stop();
		}
	}
}
