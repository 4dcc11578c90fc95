/*
 * Starts ACRA crash reporting as soon as the application is created; the annotation makes reports
 * go out silently as JSON by HTTP PUT with basic authentication.
 */
package in.ispg.ollco;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

@ReportsCrashes(httpMethod = HttpSender.Method.PUT, formKey = "", reportType = HttpSender.Type.JSON, mode = ReportingInteractionMode.SILENT, formUri = "http://crash-reports.example/acra-myapp/_design/acra-storage/_update/report", formUriBasicAuthLogin = "YOUR_LOGIN", formUriBasicAuthPassword = "YOUR_PASSWORD")
public class OllcoApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ACRA.init(this);
	}

}
