/*
 * Sets up crash reporting with ACRA: silent mode, the report fields listed in the annotation, and
 * a JsonSender that posts to the annotation's formUri instead of ACRA's default sender.
 */
package android.engine;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "",
formUri = "http://203.0.113.10/maps/error_msg.php?PID=835", mode = ReportingInteractionMode.SILENT, customReportContent = {
		ReportField.APP_VERSION_CODE, ReportField.ANDROID_VERSION,
		ReportField.PHONE_MODEL, ReportField.STACK_TRACE, ReportField.BRAND,
		ReportField.AVAILABLE_MEM_SIZE })
public class MyApplication extends Application {
	ReportsCrashes mReportsCrashes;

	@Override
	public void onCreate() {
		System.out.println("exception");
		ACRA.init(this);
		// Reads the annotation off this class at runtime, so the report URI is declared only once,
		// in the annotation.
		mReportsCrashes = this.getClass().getAnnotation(ReportsCrashes.class);
		JsonSender jsonSender = new JsonSender(mReportsCrashes.formUri(), null,
				getApplicationContext());
		ErrorReporter errorReporter = ErrorReporter.getInstance();
		errorReporter.setReportSender(jsonSender);
		// The crash reporter is set up before the base onCreate runs.
		super.onCreate();

	}

}
