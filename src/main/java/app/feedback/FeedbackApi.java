/*
 * Submits feedback text and contact details, returning a Disposable that can cancel the request.
 */
package app.feedback;

import io.reactivex.disposables.Disposable;

public interface FeedbackApi {
  Disposable submitFeedback(String content, String contact);
}
