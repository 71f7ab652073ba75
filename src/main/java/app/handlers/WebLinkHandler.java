/*
 * Intercepts four fixed URLs inside a WebView and turns each into an app action: the vendor page
 * reopened outside over https, the system TTS settings, the store page of the Google TTS engine,
 * and a feedback email. Any other URL falls back to default WebViewClient handling. The context
 * field must be set before a matched link is followed, because every action starts an activity
 * through it. From API 24 (N) the request-based overload does the matching, and below it the
 * string overload does; each one defers to super outside its range.
 */
package app.handlers;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.voicenotebook.srtspeaker.R;

import java.util.Locale;

public final class WebLinkHandler extends WebViewClient {
	/**
	 * Assigned from outside, and required by every action method.
	 */
	public Context context;

	public final void openMarketPage() {
		Context ctx = context;

		// The market scheme targets an installed store app; if no activity handles it, the catch
		// retries with the web store URL.
		Uri uri = Uri.parse("market://details?id=" + "com.google.android.tts");

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

		try {
			ctx.startActivity(intent);
		}
		catch (ActivityNotFoundException exc) {
			ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.google.android.tts")));
		}
	}

	public final void sendFeedbackEmail() {
		final Uri feedback = Uri.parse("mailto:feedback@appvendor.example");

		Context ctx = context;
		// Adds to the localized body the device brand and model joined by "|", the Android
		// release, a fixed 107, and the default locale's country, each after a localized label,
		// e.g. "<body>Brand|Model;<release>14;<plugin>107;<country>US".
		String emailBody = ctx.getString(R.string.feedback_mail_body) + Build.BRAND + "|" + Build.MODEL + ";" + ctx.getString(R.string.release) + Build.VERSION.RELEASE + ";" + ctx.getString(R.string.plugin) + "107;" + ctx.getString(R.string.country) + Locale.getDefault().getCountry();
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(feedback);
		intent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.feedback_mail_subject));
		intent.putExtra(Intent.EXTRA_TEXT, emailBody);
		// ACTION_SENDTO with mailto data offers only apps that handle that scheme, and the chooser
		// lets the user pick one.
		ctx.startActivity(Intent.createChooser(intent, context.getString(R.string.feedback_mail_dialog)));
	}

	public final void openTtsSettings() {
		Intent intent = new Intent();
		intent.setAction("com.android.settings.TTS_SETTINGS");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Any failure to open the screen is swallowed, so on a device without it the link does
		// nothing.
		try {
			context.startActivity(intent);
		}
		catch (Exception ignored) {
		}
	}

	@TargetApi(Build.VERSION_CODES.N)
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		// WebView calls this overload only from N onward, and the check keeps it inert on older
		// versions.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			return super.shouldOverrideUrlLoading(view, request);
		}

		// Matching uses exact string equality, so a trailing slash, query or case change falls
		// through to default loading; returning true stops the WebView from loading the URL
		// itself.
		if (request.getUrl().toString().equals("http://appvendor.example/en/speaker-android/")) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("https://appvendor.example/en/speaker-android/"));
			context.startActivity(i);
			return true;
		}
		else if (request.getUrl().toString().equals("http://appvendor.example/tts")) {
			this.openTtsSettings();
			return true;
		}
		else if (request.getUrl().toString().equals("https://play.google.com/store/apps/details?id=com.google.android.tts")) {
			this.openMarketPage();
			return true;
		}
		else if (request.getUrl().toString().equals("mailto:feedback@appvendor.example")) {
			this.sendFeedbackEmail();
			return true;
		}
		else {
			return super.shouldOverrideUrlLoading(view, request);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The URL list here must match the request overload, since each overload serves only its
		// own API range.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			if (url.equals("http://appvendor.example/en/speaker-android/")) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("https://appvendor.example/en/speaker-android/"));
				context.startActivity(i);
				return true;
			}
			else if (url.equals("http://appvendor.example/tts")) {
				this.openTtsSettings();
				return true;
			}
			else if (url.equals("https://play.google.com/store/apps/details?id=com.google.android.tts")) {
				this.openMarketPage();
				return true;
			}
			else if (url.equals("mailto:feedback@appvendor.example")) {
				this.sendFeedbackEmail();
				return true;
			}
			else {
				return super.shouldOverrideUrlLoading(view, url);
			}
		}

		return super.shouldOverrideUrlLoading(view, url);
	}
}
