/*
 * Callbacks the splash presenter uses to give the view either the fetched config response or the
 * failure that stopped it.
 */
package app.home;

import app.base.BaseView;

import com.galbevel.lib_net.entity.BaseResponse;
import com.galbevel.lib_net.entity.app.ConfigBean;

public interface SplashView extends BaseView<SplashPresenter> {

  /** 展示 App 初始化配置 */
  public abstract void showConfig(BaseResponse<ConfigBean> config);

  /**
   * 展示错误信息
   *
   * @param throwable 异常类
   */
  public abstract void showError(Throwable throwable);
}
