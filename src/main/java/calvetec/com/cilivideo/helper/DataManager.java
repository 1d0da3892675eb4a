/*
 * Wraps the WebInfo and HistoryInfo DAOs of the application's DaoSession behind a single lazily
 * created instance. Link methods insert, update, delete and page through saved links; history
 * methods page, load one, insert or replace, and wipe. Both paged queries return at most PAGE_SIZE
 * rows, starting at a row offset the caller supplies.
 */
package calvetec.com.cilivideo.helper;

import android.content.Context;

import java.util.List;

import calvetec.com.cilivideo.db.DaoSession;
import calvetec.com.cilivideo.db.HistoryInfoDao;
import calvetec.com.cilivideo.db.WebInfoDao;
import calvetec.com.cilivideo.db.model.HistoryInfo;
import calvetec.com.cilivideo.db.model.WebInfo;
import calvetec.com.cilivideo.tool.MApplication;

/**
 * 本地数据管理：保存的网页链接与播放历史，每页12条
 */
public class DataManager {
    public static final int PAGE_SIZE = 12;

    private static DataManager instance;

    private final WebInfoDao webInfoDao;
    private final HistoryInfoDao historyInfoDao;

    private DataManager(Context context) {
        DaoSession session = MApplication.getDaoSession(context);
        webInfoDao = session.getWebInfoDao();
        historyInfoDao = session.getHistoryInfoDao();
    }

    public static synchronized DataManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the long-lived instance never holds an activity;
            // synchronized keeps two first calls from building two instances.
            instance = new DataManager(context.getApplicationContext());
        }
        return instance;
    }

    public long insert(WebInfo webInfo) {
        return webInfoDao.insert(webInfo);
    }

    public void update(WebInfo webInfo) {
        webInfoDao.update(webInfo);
    }

    public void delete(WebInfo webInfo) {
        webInfoDao.delete(webInfo);
    }

    /**
     * 从offset开始的一页链接，先保存的在前
     */
    public List<WebInfo> queryPage(int offset) {
        // offset counts rows, not pages: with PAGE_SIZE 12 the third page starts at offset 24, and
        // an offset past the end gives an empty list.
        return webInfoDao.queryBuilder().orderAsc(WebInfoDao.Properties.Id)
                .limit(PAGE_SIZE).offset(offset).list();
    }

    /**
     * 从offset开始的一页播放历史，最近播放的在前
     */
    public List<HistoryInfo> getHistories(int offset) {
        // Id is the second sort key, so rows with the same CreateDate keep a fixed order across
        // pages.
        return historyInfoDao.queryBuilder()
                .orderDesc(HistoryInfoDao.Properties.CreateDate, HistoryInfoDao.Properties.Id)
                .limit(PAGE_SIZE).offset(offset).list();
    }

    public HistoryInfo getHistoryById(long id) {
        return historyInfoDao.load(id);
    }

    /**
     * 新记录插入，已有id的记录替换
     */
    public long saveHistory(HistoryInfo historyInfo) {
        return historyInfoDao.insertOrReplace(historyInfo);
    }

    public void clearHistories() {
        // Deletes every history row at once; saved links are untouched.
        historyInfoDao.deleteAll();
    }
}
