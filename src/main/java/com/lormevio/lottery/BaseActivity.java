/*
 * Holds the shared behaviour of the app's screens. It keeps a process-wide count of live screens
 * and whether this one is stopped. It also owns one reusable loading dialog and routes runtime
 * permission results to a single registered callback. Exit animations recorded by
 * setPendingTransition are applied when finish runs.
 */
package com.lormevio.lottery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lormevio.interfaces.PremissionCallbackListerner;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the app's screens: toasts, a loading dialog, runtime permissions and the close
 * transition.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Raised in onCreate and lowered in onDestroy, so it counts subclass instances created but not
     * yet destroyed.
     */
    private static int sActivityCount;

    private PremissionCallbackListerner mPremissionCallback;
    private ProgressDialog mProgressDialog;
    private boolean mProgressCancelable = true;
    private boolean mIsStop;
    private int mExitEnterAnim;
    private int mExitExitAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivityCount++;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsStop = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mIsStop = true;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity.
        hideLoadingProgress();
        sActivityCount--;
        super.onDestroy();
    }

    public Context getContext() {
        return this;
    }

    /** Shows the title in the screen's title bar, which closes the screen when tapped. */
    protected void setTitleBar(CharSequence title) {
        // The layout must already be set and contain label_center, otherwise findViewById returns
        // null and setText throws.
        TextView label = (TextView) findViewById(R.id.label_center);
        label.setText(title);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public boolean isStop() {
        return mIsStop;
    }

    /** The number of the app's screens that are alive. */
    public int getTaskActivities() {
        return sActivityCount;
    }

    public void showToast(CharSequence text) {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingProgress() {
        // Returns early on a finishing screen, where showing a dialog could fail.
        if (isFinishing()) {
            return;
        }
        // The dialog is built once and reused. Cancelability is applied again on every show, so
        // setProgressCancelable takes effect at the next showLoadingProgress call.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
        }
        mProgressDialog.setCancelable(mProgressCancelable);
        mProgressDialog.show();
    }

    public void hideLoadingProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void setProgressCancelable(boolean cancelable) {
        mProgressCancelable = cancelable;
    }

    /** Runs the enter pair now; the exit pair runs when the screen finishes. */
    public void setPendingTransition(int enterEnter, int enterExit, int exitEnter, int exitExit) {
        overridePendingTransition(enterEnter, enterExit);
        mExitEnterAnim = exitEnter;
        mExitExitAnim = exitExit;
    }

    @Override
    public void finish() {
        // The exit pair is applied after super.finish and only if at least one animation was set;
        // with both left at 0, the system default is kept.
        super.finish();
        if (mExitEnterAnim != 0 || mExitExitAnim != 0) {
            overridePendingTransition(mExitEnterAnim, mExitExitAnim);
        }
    }

    public void setPremissionBack(PremissionCallbackListerner callback) {
        mPremissionCallback = callback;
    }

    /**
     * Returns the permissions not yet granted, in the order given, and an empty list when all are
     * granted.
     */
    public List<String> findDeniedPermissions(String... permissions) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * All granted: requestSuccess. A denial that may be asked again: repeatRequestPremission. A
     * denial for good gets neither, so the request is not repeated in a loop.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With no registered callback the result is dropped.
        if (mPremissionCallback == null) {
            return;
        }
        boolean askAgain = false;
        boolean granted = true;
        // Example: for CAMERA granted and STORAGE denied with a rationale to show, granted becomes
        // false and askAgain true, so repeatRequestPremission runs. An empty grantResults leaves
        // granted true and calls requestSuccess.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                askAgain |= ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        if (granted) {
            mPremissionCallback.requestSuccess(requestCode);
        } else if (askAgain) {
            mPremissionCallback.repeatRequestPremission(requestCode);
        }
    }

    /** Starts a screen that fades in over this one. */
    public void StartActvitiyWithAnim(Intent intent) {
        startActivity(intent);
        // R.anim.hold is the exit animation for this screen, which stays in place while the new
        // screen fades in.
        overridePendingTransition(android.R.anim.fade_in, R.anim.hold);
    }
}
