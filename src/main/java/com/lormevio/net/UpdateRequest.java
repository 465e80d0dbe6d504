/*
 * Checks for a newer app version and, if there is one, shows a dialog that only its buttons can
 * close. parseResponse ignores any code but "0", records the check time, then compares the first
 * row's version with the installed version code. Only a larger number leads to offer, which builds
 * the dialog on the UI thread. holds lets a caller learn whether that dialog is showing and
 * register the step to run if the user picks later.
 */
package com.lormevio.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.lormevio.lottery.R;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.DialogUtil;
import com.lormevio.utils.Utility;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * The update check. The backend answers {@code <row version url desc/>}; a newer version than this
 * one is offered in a dialog whose button opens its download address.
 */
public class UpdateRequest extends BaseRunnable {

    /**
     * Set on the UI thread once the dialog is shown; it stays null while no offer has been made.
     */
    private AlertDialog mOffer;
    /**
     * Read when the later button is clicked, so the step most recently passed to holds is the one
     * that runs.
     */
    private Runnable mOnLater;

    public UpdateRequest(Activity activity, android.os.Handler handler, String url) {
        super(activity, handler, url);
    }

    /** Whether the offer is up and unanswered; if the user then puts the update off, the step runs. */
    public boolean holds(Runnable onLater) {
        // The step is kept even when false is returned, so an offer shown afterwards still runs it
        // on later.
        mOnLater = onLater;
        return mOffer != null && mOffer.isShowing();
    }

    @Override
    protected void parseResponse(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
        if (!"0".equals(code)) {
            return;
        }
        // A "0" reply counts as a check even if it has no row or nothing newer.
        AppConfig.getInstance(getContext()).setUpdateCheckTime(System.currentTimeMillis());
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
                int version;
                try {
                    // A missing or non-numeric version makes parseInt throw, and the reply is then
                    // ignored.
                    version = Integer.parseInt(parser.getAttributeValue(null, "version"));
                } catch (NumberFormatException e) {
                    return;
                }
                // For example, reply version 57 against an installed 56 offers the update; 56 or
                // lower offers nothing.
                if (version > Utility.getVersionCode(getContext())) {
                    offer(parser.getAttributeValue(null, "url"), parser.getAttributeValue(null, "desc"));
                }
                return;
            }
            event = parser.next();
        }
    }

    private void offer(final String url, final String desc) {
        final Activity activity = (Activity) getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity may be finishing by the time this runs on the UI thread; an empty
                // download address offers nothing.
                if (activity.isFinishing() || TextUtils.isEmpty(url)) {
                    return;
                }
                mOffer = DialogUtil.showDialog(activity, activity.getString(R.string.update_title), desc,
                        activity.getString(R.string.update_now), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utility.openBrowser(activity, url);
                            }
                        }, activity.getString(R.string.update_later), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnLater != null) {
                                    mOnLater.run();
                                }
                            }
                        });
                // The offer waits for one of its buttons.
                mOffer.setCancelable(false);
            }
        });
    }
}
