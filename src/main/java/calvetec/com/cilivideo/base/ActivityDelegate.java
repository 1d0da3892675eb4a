/*
 * Hooks that BaseActivity drives: layout id, view setup and data setup in onCreate, refreshData on
 * every resume, releaseResources on destroy.
 */
package calvetec.com.cilivideo.base;

import android.content.Context;
import android.view.View;

public interface ActivityDelegate {

    /**
     * 获取Activity的布局ID
     */
    int getLayoutId();

    /**
     * 具体实现初始化界面相关操作
     */
    void initView(View contentView);

    /**
     * 具体实现初始化逻辑
     */
    void initData(Context context);

    /**
     * 刷新数据
     */
    void refreshData();

    /**
     * 具体实现释放资源相关的处理
     */
    void releaseResources();

}
