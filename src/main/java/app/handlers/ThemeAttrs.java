/*
 * Groups three theme attribute ids in one array whose order fixes each index.
 */
package app.handlers;

import com.voicenotebook.srtspeaker.R;

public abstract class ThemeAttrs {
	public static final int[] attrIds = {
			R.attr.textColor,
			R.attr.speakButton,
			R.attr.isWhiteTextColor
	};
}
