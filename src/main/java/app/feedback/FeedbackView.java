/*
 * Receives the feedback submission's response or error, which FeedbackApiImpl delivers on the main
 * thread.
 */
package app.feedback;

import app.base.BaseView;
import com.galbevel.lib_net.entity.BaseResponse;

public interface FeedbackView extends BaseView<FeedbackApi> {
  void showResult(BaseResponse<String> response);

  void showError(Throwable error);
}
