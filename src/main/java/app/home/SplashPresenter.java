/*
 * Contract for starting the splash config request; the caller keeps the handle to cancel it.
 */
package app.home;

import io.reactivex.disposables.Disposable;

public interface SplashPresenter  {
  /**
   * 加载初始化配置
   *
   * @return disposable
   */
  public abstract Disposable loadConfig();
}
