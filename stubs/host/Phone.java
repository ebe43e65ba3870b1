package host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, a stand-in for the phone's launcher: under Robolectric, the app's host here, it sets
 * the clock to this machine's time, starts the stand-in servers, resolves the manifest's MAIN/LAUNCHER activity and starts it as a phone
 * does, prints the words on its screen and writes the screen to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Phone {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		StubServer server = StubServer.start();
		server.pointEngineAt(context);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		View screen = Robolectric.buildActivity(launcher, launch).setup().get().findViewById(android.R.id.content);
		System.out.println("== " + launcher.getName() + " shows:");
		print(screen);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFFFFFFFF);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== screen written to " + png.getAbsolutePath());
		server.stop();
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String text = ((TextView) view).getText().toString();
			if (view instanceof CompoundButton)
				text = (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + text;
			else if (view instanceof android.widget.Button)
				text = "[" + text + "]";
			System.out.println("   " + text);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
