/*
 * Hosts the main screen: a grid of saved web links loaded page by page from the application's data
 * manager, a popup for adding or editing a link, a search bar that accepts magnet links, and a
 * navigation drawer leading to other screens. Package-private fields such as searchInput, adapter,
 * webInfos, loadOffset, popupWindow and editingInfo are shared state that the separate listener
 * classes and LoadDataTask read and write. One inflated popup view serves both add and edit, so
 * whoever opens it must rebind its confirm button. Adding, editing and deleting each end with
 * loadData, which rereads from the first page.
 */
package calvetec.com.cilivideo;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import calvetec.com.cilivideo.activity.scandecoding.MipcaActivityCapture;
import calvetec.com.cilivideo.activity.setting.FAQActivity;
import calvetec.com.cilivideo.activity.setting.SettingActivity;
import calvetec.com.cilivideo.activity.tutorial.TutorialActivity;
import calvetec.com.cilivideo.activity.videohistory.HistoryActivity;
import calvetec.com.cilivideo.helper.ViewAnimUtils;
import calvetec.com.cilivideo.db.model.WebInfo;
import calvetec.com.cilivideo.tool.MApplication;
import calvetec.com.cilivideo.tool.MessageUtils;
import calvetec.com.cilivideo.tool.StringUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.lang.ref.WeakReference;
import java.util.List;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Inflated once in onCreate and reused for both the add popup and the edit popup; its
     * add_name, add_url and add_sure views are looked up on each use.
     */
    private View addDialogView;
    private Button confirmButton;
    private Resources resources;
    private FloatingActionButton fab;
    /**
     * Assigned only when an edit starts in onContextItemSelected; EditConfirmListener reads them,
     * so they stay null until the first edit.
     */
    EditText nameInput,urlInput;
    Toolbar toolbar;
    EditText searchInput;
    CardView searchCard;
    private ImageView searchButton;
    ImageView clearButton;
    /**
     * 0 means the next back press only warns; it is set to 1 after the warning, and a press while
     * it is 1 exits.
     */
    int backPressCount = 0;
    LayoutInflater inflater;
    MApplication app;
    ViewAnimUtils searchBarHelper;
    PullLoadMoreRecyclerView recyclerView;
    WebInfoAdapter adapter;
    List<WebInfo> webInfos;
    /**
     * Passed into MessageUtils.showPopupWindow on every open and replaced by its return value;
     * null until the popup is first shown.
     */
    PopupWindow popupWindow = null;
    /**
     * Record being edited; set by the edit menu entry and updated in place by EditConfirmListener.
     */
    WebInfo editingInfo = null;
    /**
     * Number of records already loaded, used as the offset of the next queryPage; LoadDataTask
     * resets it to 0 for argument 0 and advances it by each page's size.
     */
    protected int loadOffset = 0;
    /**
     * Created once and reattached to the adapter after every load.
     */
    AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    public View.OnClickListener editClickListener = new EditConfirmListener(this);

    /**
     * 设置搜索toolbar等
     * */
    private void setupToolbar() {
        toolbar.setTitle(R.string.title_activity_main);
        toolbar.setNavigationIcon(R.drawable.logo);
        toolbar.inflateMenu(R.menu.menu_main);
        toolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));
    }

    /**
     * 设置浏览网页列表
     * */
    private void setupRecyclerView() {
        // Pull-to-refresh is disabled and hasMore is false, so the first rows come from the
        // loadData call below rather than from a gesture.
        recyclerView.setRefreshing(false);
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setHasMore(false);
        recyclerView.setGridLayout(3);
        recyclerView.setOnPullLoadMoreListener(new RefreshListener(this));
        loadData();
    }

    /**
     * Each load builds a new task because an AsyncTask executes only once; argument 0 makes it
     * start again from offset 0 with a new webInfos list.
     */
    final void loadData() {
        LoadDataTask loadDataTask = new LoadDataTask(this);
        loadDataTask.execute(0);
    }

    /**
     * 设置搜索框监听
     * */
    private void setupSearchListeners() {
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        clearButton.setOnClickListener(new ClearClickListener(this));
    }

    /**
     * 设置搜索按钮和回车按钮事件
     * */
    private void setupButtons() {
        searchButton.setOnClickListener(new SearchButtonListener(this));
        searchInput.setOnEditorActionListener(new SearchEditorListener(this));
    }

    /**
     * 确认删除
     * @param position 位置
     * @param info WebInfo
     * */
    public void confirmDelete(final int position, final WebInfo info) {
        // The delete listener receives both the position and the record: the position removes the
        // grid item and the record removes the stored row.
        MessageUtils.showDialog(inflater.getContext(), "删除确认", "确定要删除吗?", new DeleteConfirmListener(this, position, info), new CancelListener(this));
    }

    /**
     * menu确定动作
     * */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        Intent intent = new Intent();
        // Each known drawer item opens its screen with CLEAR_TOP, and any other id shows a
        // not-available message. In every case the drawer is closed and true is returned, marking
        // the item as handled.
        switch (itemId) {
            case R.id.nav_camera:
                intent.setClass(MainActivity.this, MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.nav_history:
                intent.setClass(MainActivity.this, HistoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.nav_tutorial:
                intent.setClass(MainActivity.this, TutorialActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.nav_faq:
                intent.setClass(MainActivity.this, FAQActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.nav_settings:
                intent.setClass(MainActivity.this, SettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                MessageUtils.showMessageDialog(this, "功能暂未开放");
                break;
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * 增加一个web info记录
     * */
    public void addWebInfo() {
        EditText addNameInput = (EditText) addDialogView.findViewById(R.id.add_name);
        EditText addUrlInput = (EditText) addDialogView.findViewById(R.id.add_url);
        String content = addNameInput.getText().toString();String contentUrl = addUrlInput.getText().toString();
        // Both name and URL must be non-empty. On success the record is inserted, the list is
        // reloaded from the first page, the inputs are cleared for the next add and the popup is
        // dismissed if showing; otherwise a toast asks for both fields.
        if(!StringUtils.isEmpty(content) && !StringUtils.isEmpty(contentUrl)){
            WebInfo webInfo = new WebInfo();
            webInfo.setName(content);
            webInfo.setUrl(contentUrl);
            app.dataManager.insert(webInfo);
            MessageUtils.showShortToast("添加成功");
            loadData();
            addNameInput.setText("");
            addUrlInput.setText("");
            if(popupWindow != null && popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        }else {
            MessageUtils.showShortToast("请输入链接名称和地址");
        }
    }

    /**
     * 双击退出
     * */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first, and that press does not count toward exiting.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (backPressCount == 0) {
            Toast.makeText(this, getResources().getString(R.string.back), Toast.LENGTH_SHORT).show();
            backPressCount = 1;
            new BackPressThread(this).start();
        } else {
            // The application's finishAllActivities runs before the default back handling finishes
            // this activity.
            app.finishAllActivities();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            // The shared popup's confirm button may still point at editClickListener from an
            // earlier edit, so it is rebound to this activity, which routes add_sure into
            // addWebInfo.
            case R.id.fab:
                confirmButton = (Button) addDialogView.findViewById(R.id.add_sure);
                confirmButton.setOnClickListener(this);
                popupWindow = MessageUtils.showPopupWindow(popupWindow, recyclerView, addDialogView, 0, 0);
                ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                EditText addUrlInput = (EditText) addDialogView.findViewById(R.id.add_url);
                if(clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemAt(0).getText() != null && !StringUtils.isEmpty(clipboardManager.getPrimaryClip().getItemAt(0).getText().toString())){
                    addUrlInput.setText(clipboardManager.getPrimaryClip().getItemAt(0).getText());
                }else{
                    addUrlInput.setText("http://");
                }
                break;
            case R.id.add_sure:
                addWebInfo();
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // The group id is the item position that ContextMenuListener stored there; it indexes
        // webInfos, the same list the adapter was built from.
        WebInfo webInfo = webInfos.get(menuItem.getGroupId());
        switch (menuItem.getItemId()) {
            // For edit, the record is remembered, the shared popup is filled with its values, and
            // the confirm button is bound to EditConfirmListener, which reads the nameInput and
            // urlInput assigned here.
            case 0:
                editingInfo = webInfo;
                nameInput = ((EditText) addDialogView.findViewById(R.id.add_name));
                urlInput = ((EditText) addDialogView.findViewById(R.id.add_url));
                confirmButton = (Button) addDialogView.findViewById(R.id.add_sure);confirmButton.setOnClickListener(editClickListener);
                nameInput.setText(webInfo.getName());urlInput.setText(webInfo.getUrl());
                popupWindow = MessageUtils.showPopupWindow(popupWindow, recyclerView, addDialogView, 0, 0);
                break;
            // Deletion only asks for confirmation here; nothing changes until the dialog is
            // accepted.
            case 1:
                confirmDelete(menuItem.getGroupId(), webInfo);
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // app must be assigned before setupRecyclerView below, because its loadData call reaches
        // app.dataManager through LoadDataTask.
        this.app = (MApplication) this.getApplicationContext();
        // The activity is registered with the application through a weak reference, so this
        // registration alone does not keep it alive.
        this.app.pushActivity(new WeakReference<Activity>(this));
        // Update checks are allowed on any network type, and update dialog button presses go to
        // UpdateDialogListener.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.forceUpdate(this);
        UmengUpdateAgent.setDialogListener(new UpdateDialogListener(this));
        this.inflater = LayoutInflater.from(this);
        this.resources = this.getResources();

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(this);
        // Inflated with a null parent because it becomes a popup's content rather than part of
        // this layout.
        this.addDialogView = this.inflater.inflate(R.layout.add_url_dialog, null);
        recyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.recyclerView);
        searchInput = (EditText) findViewById(R.id.search_input);searchCard = (CardView) findViewById(R.id.search_card);searchButton = (ImageView) findViewById(R.id.search_button);clearButton = (ImageView) findViewById(R.id.search_clear);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);

        // These calls come last because they use the views, toolbar and app assigned above.
        setupRecyclerView();
        setupSearchListeners();
        setupButtons();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics pause and resume are reported from the matching lifecycle callbacks so they
        // stay paired.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
