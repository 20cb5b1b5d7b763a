/*
 * Runs the Play in-app review flow against Play Core's FakeReviewManager, which is for testing.
 * run() asks for review info asynchronously; when that succeeds it launches the flow on the
 * activity and logs completion or failure, and when it fails it logs the exception and its review
 * error code. Nothing is returned to the caller, and each run creates a new manager.
 */
package com.dorrovo.arghearthlings;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.testing.FakeReviewManager;

public class AndroidInAppFakeRatingHandler implements DTInAppRatingHandler {

    private static final AELogger LOGGER = new AELogger(AndroidInAppFakeRatingHandler.class);

    private Activity activity;

    AndroidInAppFakeRatingHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // Built from the application context, while the activity itself is only needed to launch
        // the flow.
        ReviewManager manager = new FakeReviewManager(activity.getApplicationContext());

// request review flow
        Task<ReviewInfo> request = manager.requestReviewFlow();
        // The listener runs once the request completes, successful or not, after run() has
        // returned.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // get review info
                ReviewInfo reviewInfo = task.getResult();

                // launch review flow
                manager.launchReviewFlow(activity, reviewInfo)
                        .addOnCompleteListener(unneeded -> {
                            // review finished
                            LOGGER.info("In-app FAKE review finished.");
                        }).addOnFailureListener((e) -> {
                            // review failed
                            LOGGER.error("In-app FAKE review request failed, reason=" + String.valueOf(e));
                        });
            } else {
                // possible error
                ReviewException rvEx = (ReviewException)task.getException();
                // Assumes the failure is a ReviewException; any other exception type makes the
                // cast throw inside the listener.
                int reviewErrorCode = rvEx.getErrorCode();
                // request and task are the same task, so this logs the exception that was just
                // cast.
                LOGGER.error("In-app FAKE review request failed, reason=" + request.getException() + ", code=" + reviewErrorCode);
            }
        });

    }
}
