/*
 * Stores event logs in an encrypted database and exports them as size-limited text summaries for
 * upload. recordLog builds a row and either posts it to one background HandlerThread or, until
 * startLogThread has opened the session and handler, holds it in pendingLogs, which the thread
 * flushes right after startup. The queries select rows by module, buildLogSummary renders them,
 * and exportLogs fills one byte budget with the requested module first and other modules after. A
 * developer flag column tracks upload state: 0 for rows not yet taken, 1 during an upload, 2 once
 * uploaded. Rows older than a week are purged, as are rows with both flags at 2.
 */
package com.velreren.android.ticket.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.velreren.android.ticket.analytics.TicketDataBean;
import com.velreren.android.ticket.base.app.BaseApplication;
import com.velreren.android.ticket.gen.DaoMaster;
import com.velreren.android.ticket.gen.DaoMaster.DevOpenHelper;
import com.velreren.android.ticket.gen.DaoSession;
import com.velreren.android.ticket.gen.UserLogDataDao;
import com.velreren.android.ticket.network.RxNetwork;
import com.velreren.android.ticket.network.bean.TrackerRequestBody;
import com.velreren.android.ticket.network.bean.UserLogData;
import com.velreren.android.ticket.network.bean.UserLogData.LogType;
import com.velreren.android.ticket.network.callback.BaseCallback;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class UserLogManager {

  /**
   * Both switches treat the string "1" as on and anything else, null included, as off; recordLog
   * keeps recording while either one is on.
   */
  private boolean ticketLogEnabled = true;
  private boolean developerLogEnabled = true;

  public void setTicketLogEnabled(String enabled) {
    ticketLogEnabled = TextUtils.equals("1", enabled);
  }

  public void setDeveloperLogEnabled(String enabled) {
    developerLogEnabled = TextUtils.equals("1", enabled);
  }

  /**
   * 每次启动生成新的sessionId
   */
  private String sessionId = UUID.randomUUID().toString();
  private HandlerThread logThread;
  private DevOpenHelper databaseHelper;
  private Handler handler;
  private DaoSession daoSession;
  /**
   * Created lazily by the synchronized getInstance, so concurrent first calls share one instance.
   */
  private static UserLogManager instance;
  /**
   * DateFormat is not thread-safe, so every use is wrapped in a synchronized block on this
   * instance.
   */
  private DateFormat timeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
  /**
   * Holds rows recorded before the session and handler exist; every access synchronizes on the
   * list itself.
   */
  private List<UserLogData> pendingLogs = new ArrayList<>();

  private UserLogManager() {

  }

  /**
   * 单例模式获取UserLogManager
   *
   * @return
   */
  public static synchronized UserLogManager getInstance() {
    if (null == instance) {
      instance = new UserLogManager();
    }
    return instance;
  }

  /**
   * May be called again: it first tears down the previous session and thread, then opens a new
   * session and a new log thread. Any failure is swallowed, leaving the fields set only as far as
   * the code got.
   */
  public void startLogThread() {
    try {
      releaseDatabase();
      // Opens the encrypted database file through the generated DevOpenHelper, with no cursor
      // factory.
      databaseHelper = new DevOpenHelper(BaseApplication.sApplication, "db_ticket_log-encrypted", null);
      Database sqlCipher = databaseHelper.getEncryptedWritableDb("YOUR_DB_PASSWORD");
      DaoMaster daoMaster = new DaoMaster(sqlCipher);
      daoSession = daoMaster.newSession();
      logThread = new HandlerThread("log-thread");
      logThread.start();

      handler = new Handler(logThread.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          // arg1 selects the job: 0 inserts msg.obj, 1 purges week-old rows, 2 flushes pendingLogs
          // and 3 runs the developer upload. Jobs run one after another on this single thread.
          switch (msg.arg1) {
            case 0://插入日志
              insertLog((UserLogData) msg.obj);
              break;
            case 1://清除过期日志
              deleteExpiredLogs();
              break;
            case 2://处理缓存的日志
              flushPendingLogs();
              break;

            case 3://开发者日志上传
              uploadDeveloperLogs();
              break;
          }
        }
      };
      // Startup queues the purge first, then the flush of rows recorded while the database was not
      // ready.
      Message deleteMsg = Message.obtain();
      deleteMsg.arg1 = 1;
      handler.sendMessage(deleteMsg);

      Message flushMsg = Message.obtain();
      flushMsg.arg1 = 2;
      handler.sendMessage(flushMsg);
    } catch (Throwable throwable) {
    }
  }

  private void releaseDatabase() {
    if (null != databaseHelper) {
      // clear drops the session's entity cache before the helper closes the database.
      daoSession.clear();
      databaseHelper.close();
      databaseHelper = null;
    }
    if (null != logThread) {
      // quitSafely lets messages already due be handled before the old looper stops.
      logThread.quitSafely();
    }
  }


  /**
   * @param moduleName
   * @param subModuleName
   * @param prePageName
   * @param currentPageName
   * @param currentFragmentName
   * @param logType
   * @param logInfo
   * @description 打点日志
   */
  public void logEvent(String moduleName, String subModuleName, String prePageName, String currentPageName, String currentFragmentName, UserLogData.LogType logType, String logInfo) {
    // A netStatus of -1 and an empty bizCode mark a plain event; buildLogSummary leaves both
    // fields out for such rows.
    recordLog(moduleName, subModuleName, prePageName, currentPageName, currentFragmentName, logType, logInfo, -1, "");
  }


  public void logEventWithoutSubModule(String moduleName, String prePageName, String currentPageName, String currentFragmentName, UserLogData.LogType logType, String logInfo) {
    logEvent(moduleName, "", prePageName, currentPageName, currentFragmentName, logType, logInfo);
  }

  /**
   * @param moduleName       主模块名
   * @param subModuleName    子模块名
   * @param isCustomerServer 是否为客服查询
   * @return 日志统计实体类
   * @description 查询该模块的日志
   */
  private LogSummary queryModuleLogs(String moduleName, String subModuleName, boolean isCustomerServer) {
    try {
      if (null != daoSession) {
        QueryBuilder<UserLogData> queryBuilder = daoSession.getUserLogDataDao().queryBuilder();
        // Customer-service queries take rows of any type whose customer flag is 0; developer
        // queries take only NETERROR rows whose developer flag is 0.
        if (TextUtils.isEmpty(subModuleName)) { //子模块名为空时，只按主模块查
          if (isCustomerServer) {
            queryBuilder.where(UserLogDataDao.Properties.moduleName.eq(moduleName),
                    UserLogDataDao.Properties.customServiceFlag.eq(0));
          } else {
            queryBuilder.where(UserLogDataDao.Properties.moduleName.eq(moduleName),
                    UserLogDataDao.Properties.developerFlag.eq(0),
                    UserLogDataDao.Properties.logType.eq(LogType.NETERROR.name()));
          }
        } else {  // 不为空的话，就根据主模块和子模块来查
          if (isCustomerServer) {
            queryBuilder.where(UserLogDataDao.Properties.moduleName.eq(moduleName),
                    UserLogDataDao.Properties.subModuleName.eq(subModuleName),
                    UserLogDataDao.Properties.customServiceFlag.eq(0));
          } else {
            queryBuilder.where(UserLogDataDao.Properties.moduleName.eq(moduleName),
                    UserLogDataDao.Properties.subModuleName.eq(subModuleName),
                    UserLogDataDao.Properties.developerFlag.eq(0),
                    UserLogDataDao.Properties.logType.eq(LogType.NETERROR.name()));
          }
        }
        // Rows come newest first; listLazyUncached loads each row on access and keeps a cursor
        // open, which buildLogSummary closes.
        LazyList<UserLogData> lazyList = queryBuilder.orderDesc(UserLogDataDao.Properties.timeStamp).listLazyUncached();
        return buildLogSummary(lazyList, moduleName);
      }
    } catch (Throwable e) {
    }
    // A missing session or any failed query gives an empty summary, with count 0 and empty
    // content.
    return new LogSummary();
  }

  /**
   * @param moduleName
   * @param subModuleName
   * @param isCustomerServer
   * @return 日志统计实体
   * @description 查询其它日志数据
   */
  public LogSummary queryOtherModulesLogs(String moduleName, String subModuleName, boolean isCustomerServer) {
    try {
      if (null != daoSession) {       // 主模块名不相等，子模块名不相等
        QueryBuilder<UserLogData> queryBuilder = daoSession.getUserLogDataDao().queryBuilder();
        if (TextUtils.isEmpty(subModuleName)) {
          if (isCustomerServer) {
            queryBuilder.where(UserLogDataDao.Properties.moduleName.notEq(moduleName),
                    UserLogDataDao.Properties.customServiceFlag.eq(0));
          } else {
            queryBuilder.where(UserLogDataDao.Properties.moduleName.notEq(moduleName),
                    UserLogDataDao.Properties.developerFlag.eq(0),
                    UserLogDataDao.Properties.logType.eq(LogType.NETERROR.name()));
          }
        } else {
          // With a submodule given, a row must differ in both module and submodule, so a row from
          // another module that shares the submodule name is left out.
          if (isCustomerServer) {
            queryBuilder.where(UserLogDataDao.Properties.moduleName.notEq(moduleName),
                    UserLogDataDao.Properties.subModuleName.notEq(subModuleName),
                    UserLogDataDao.Properties.customServiceFlag.eq(0));
          } else {
            queryBuilder.where(UserLogDataDao.Properties.moduleName.notEq(moduleName),
                    UserLogDataDao.Properties.subModuleName.notEq(subModuleName),
                    UserLogDataDao.Properties.developerFlag.eq(0),
                    UserLogDataDao.Properties.logType.eq(LogType.NETERROR.name()));
          }
        }
        // Sorted by module name descending, then newest first within each module, so each module's
        // rows stay together in the text.
        queryBuilder = queryBuilder.orderDesc(UserLogDataDao.Properties.moduleName, UserLogDataDao.Properties.timeStamp);
        Query<UserLogData> query = queryBuilder.build();
        LazyList<UserLogData> lazyList = query.listLazyUncached();
        return buildLogSummary(lazyList, "其它模块");
      }
    } catch (Throwable e) {
    }
    return new LogSummary();
  }

  /**
   * @description 清除过期日志，删除一周之前的所有本地日志
   */
  public void deleteExpiredLogs() {
    if (null != daoSession) {
      try {
        // Removes rows stamped more than seven days before now: at now = 1,000,000,000 ms, every
        // row below 395,200,000 is deleted.
        long weekAgo = System.currentTimeMillis() - DateUtils.WEEK_IN_MILLIS;
        String sql = "delete from USER_LOG_DATA where " + UserLogDataDao.Properties.timeStamp.columnName + " < " + weekAgo;
        daoSession.getUserLogDataDao().getDatabase().execSQL(sql);
      } catch (Throwable e) {
      }
    }
  }

  /**
   * @param lazyList 日志列表
   * @param label    日志模块名称
   * @return 日志统计实体
   * @description 根据日志列表，构造最后的日志详情(字符串)  便于上传服务器所用。
   */
  private LogSummary buildLogSummary(LazyList<UserLogData> lazyList, String label) {
    try {
    // size() on the lazy list is the number of matched rows; count is set even when the content
    // stays empty.
    int len = lazyList.size();
    LogSummary summary = new LogSummary();
    summary.count = len;
    if (len != 0) {
      StringBuilder builder = new StringBuilder();
      // Entries sit between a start line and an end line that carry the label, with a blank line
      // before each entry.
      builder.append(">>>  ").append(label).append(" start <<<").append("\n");
      for (int i = 0; i < len; i++) {
        UserLogData logData = lazyList.get(i);
        builder.append("\n");
        builder.append("时间点:").append(logData.getTimeFormatStamp()).append("\n");
        builder.append("主模块名:").append(logData.getModuleName()).append("\n");

        String subModuleName = logData.getSubModuleName();
        if (!TextUtils.isEmpty(subModuleName)) {
          builder.append("子模块名:").append(subModuleName).append("\n");
        }
        String prePage = logData.getPrePageName();
        if (!TextUtils.isEmpty(prePage)) {
          builder.append("前一个页面:").append(prePage).append("\n");
        }
        String currentPage = logData.getCurrentPageName();
        if (!TextUtils.isEmpty(currentPage)) {
          builder.append("当前页面:").append(currentPage).append("\n");
        }
        String currentFragment = logData.getCurrentFragmentName();
        if (!TextUtils.isEmpty(currentFragment)) {
          builder.append("当前fragment:").append(currentFragment).append("\n");
        }

        // -1 is the logEvent default, so only real status codes, 0 and above, are printed and
        // collected.
        int netStatus = logData.getNetStatus();
        if (netStatus > -1) {
          builder.append("网络状态码netStatus:").append(netStatus).append("\n");
          summary.netStatuses.add(netStatus);
        }

        String bizCode = logData.getBizCode();
        // Null or empty business codes are skipped, and repeated codes collapse in the summary's
        // set.
        if (!TextUtils.isEmpty(bizCode)) {
          builder.append("业务状态码bizCode:").append(bizCode).append("\n");
          summary.bizCodes.add(bizCode);
        }

        builder.append("日志类型:").append(logData.getLogType()).append("\n");

        builder.append("日志内容:").append(logData.getLogContent()).append("\n");
      }
      builder.append(">>>  ").append(label).append(" end <<<");
      summary.content = builder.toString();
    }
    return summary;
    } finally {
      // finally closes the lazy list's cursor on every path, including an exception thrown while
      // formatting.
      lazyList.close();
    }
  }

  /**
   * 单次导出日志的最大字节数
   */
  private static final double MAX_LOG_BYTES = 733184;


  public LogSummary exportLogs(String moduleName, String subModuleName, boolean isCustomerServer) {
    LogSummary moduleLogs = queryModuleLogs(moduleName, subModuleName, isCustomerServer);
    String content = moduleLogs.content;
    // getBytes uses the default charset; under UTF-8, Android's default, each Chinese character
    // counts three bytes.
    long moduleBytes = content.getBytes().length;
    // If the module alone reaches the budget, it is truncated and other modules are not queried.
    // Otherwise the others get only the bytes left: a 700,000-byte module leaves them 33,184.
    if (moduleBytes >= MAX_LOG_BYTES) {
      moduleLogs.content = truncateToBytes(content, MAX_LOG_BYTES);
    } else {
      double remainingBytes = MAX_LOG_BYTES - moduleBytes;
      LogSummary otherLogs = queryOtherModulesLogs(moduleName, subModuleName, isCustomerServer);
      otherLogs.content = truncateToBytes(otherLogs.content, remainingBytes);
      // merge adds the full count of matched other rows, whether or not truncation dropped their
      // text.
      moduleLogs.merge(otherLogs);
    }
    return moduleLogs;
  }

  /**
   * @param content      内容字符串
   * @param maxByteCount 最大字节数
   * @return 根据文本最大字节数，截取文本
   */
  private String truncateToBytes(String content, double maxByteCount) {
    // A budget of zero or less yields empty text.
    if (maxByteCount <= 0) {
      return "";
    }
    double totalBytes = content.getBytes().length;
    if (totalBytes > maxByteCount) {
      //按字节比例截断
      int truncLength = (int) (maxByteCount / totalBytes * content.length());

      content = content.substring(0, truncLength);
      double truncBytes = content.getBytes().length;
      // Uneven multibyte text can still exceed the limit, so ten characters are dropped per pass
      // until it fits; with ten or fewer left, the result is empty.
      while (truncBytes > maxByteCount) {
        int len = content.length();
        if (len <= 10) {
          content = "";
          break;
        }
        content = content.substring(0, len - 10);
        truncBytes = content.getBytes().length;
      }
    }
    return content;
  }

  /**
   * @return 构造该模块的日志内容
   */
  public LogSummary exportModuleLogs(String moduleName, boolean isCustomerServer) {
    // An empty submodule makes the queries filter by module name only.
    return exportLogs(moduleName, "", isCustomerServer);
  }

  /**
   * 将日志插入数据库中
   *
   * @param logDataBean 日志数据对象
   */
  private void insertLog(UserLogData logDataBean) {
    try {
      if (null != daoSession) {
        daoSession.getUserLogDataDao().insert(logDataBean);
      }
    } catch (Throwable e) {
    }
  }

  /**
   * @description 把初始化完成前暂存在pendingLogs中的日志写入数据库
   */
  private void flushPendingLogs() {
    // Holding the lock the callers of recordLog also take means a row added during the flush waits
    // until after clear, so it is not wiped out.
    synchronized (pendingLogs) {
    if (pendingLogs != null && pendingLogs.size() > 0) {
      try {
        if (null != daoSession) {
          daoSession.getUserLogDataDao().insertInTx(pendingLogs);
        }
      } catch (Throwable e) {
      }
      // The list is cleared even when the batch insert threw, so those rows are dropped.
      pendingLogs.clear();
    }
    }
  }

  /**
   * @description 记录日志
   * @param mainModule 主模块名
   * @param subModule 子模块名
   * @param prePageName
   * @param currentPageName
   * @param currentFragmentName
   * @param logType 日志类型
   * @param logContent log内容
   * @param netStatus 网络状态码
   * @param bizCode 业务状态码
   */
  public void recordLog(String mainModule, String subModule, String prePageName, String currentPageName, String currentFragmentName, LogType logType, String logContent,int  netStatus, String bizCode) {
    // Nothing is recorded while both switches are off.
    if (ticketLogEnabled||developerLogEnabled) {
      UserLogData logDataBean = new UserLogData();

      logDataBean.setModuleName(mainModule);
      logDataBean.setSubModuleName(subModule);

      logDataBean.setCurrentPageName(currentPageName);
      logDataBean.setPrePageName(prePageName);
      logDataBean.setCurrentFragmentName(currentFragmentName);

      logDataBean.setLogContent(logContent);
      logDataBean.setLogType(logType);
      logDataBean.setTimeStamp(System.currentTimeMillis());
      synchronized (timeFormat) {
        logDataBean.setTimeFormatStamp(timeFormat.format(new Date()));
      }
      logDataBean.setSession(sessionId);

      logDataBean.setNetStatus(netStatus);
      logDataBean.setBizCode(bizCode);
      // Before startLogThread has finished, rows are parked in pendingLogs; afterwards the insert
      // runs on the log thread.
      if (null == daoSession || null == handler) {
        synchronized (pendingLogs) {
          pendingLogs.add(logDataBean);
        }
      } else {
        Message message = Message.obtain();
        message.obj = logDataBean;
        message.arg1 = 0;
        handler.sendMessage(message);
      }
    }
  }



    /**
     * 更新某段时间的日志标识
     * @param beforeStamp
     * @param oldFlag 旧标识（客服）
     * @param newFlag 新标识（客服）
     */
  public void updateCustomServiceFlag(long beforeStamp, int oldFlag, int newFlag) {
    try {
      if (null != daoSession) {
        // Moves the customer flag from oldFlag to newFlag only for rows older than beforeStamp;
        // the numbers are concatenated straight into the SQL.
        String sql = "update USER_LOG_DATA set " + UserLogDataDao.Properties.customServiceFlag.columnName + " = " + newFlag +
                " where " + UserLogDataDao.Properties.customServiceFlag.columnName + " = " + oldFlag + " and "
                + UserLogDataDao.Properties.timeStamp.columnName + " < " + beforeStamp;
        daoSession.getUserLogDataDao().getDatabase().execSQL(sql);
      }
    } catch (Throwable e) {
      Log.i("dbs", " updateCustomServiceFlag Throwable ", e);
    }
  }

    /**
     * 更新某段时间的日志标识
     * @param beforeStamp
     * @param beforeFlag 旧标识（开发者）
     * @param afterFlag 新标识（开发者）
     */
  private void updateDeveloperFlag(long beforeStamp, int beforeFlag, int afterFlag) {
    try {
      if (null != daoSession) {
        String sql = "update USER_LOG_DATA set " + UserLogDataDao.Properties.developerFlag.columnName + " = " + afterFlag +
                " where " + UserLogDataDao.Properties.developerFlag.columnName + " = " + beforeFlag + " and "
                + UserLogDataDao.Properties.timeStamp.columnName + " < " + beforeStamp;
        daoSession.getUserLogDataDao().getDatabase().execSQL(sql);
      }
    } catch (Throwable e) {
      Log.i("dbs", " updateDeveloperFlag Throwable ", e);
    }
  }

    /**
     * 删除两个标识都是2的日志
     */
  public void deleteUploadedLogs() {
    if (null != daoSession) {
      try {
        // Deletes only rows that have been marked 2 on both the customer and the developer flag.
        String sql = "delete from USER_LOG_DATA where " + UserLogDataDao.Properties.customServiceFlag.columnName + " = 2" +
                " and " + UserLogDataDao.Properties.developerFlag.columnName + " = 2";
        daoSession.getUserLogDataDao().getDatabase().execSQL(sql);
      } catch (Throwable e) {
        Log.i("dbs", " deleteUploadedLog Throwable ", e);
      }
    }
  }

  public void requestDeveloperUpload(){
    // Before startLogThread has created the handler, the request is dropped.
    if (null != handler) {
      Message deleteMsg = Message.obtain();
      deleteMsg.arg1 = 3;
      handler.sendMessage(deleteMsg);
    }
  }

    /**
     * 上传开发者日志
     */
  private void uploadDeveloperLogs() {
    // The other-modules query takes every other module name, so this export covers NETERROR rows
    // with developer flag 0 from all modules, within the byte budget.
    LogSummary summary = exportModuleLogs("开发者自动上传", false);
    final long stamp = System.currentTimeMillis();
    // Marks as in flight every row older than stamp that is still at developer flag 0. This runs
    // even when the summary is empty.
    UserLogManager.getInstance().updateDeveloperFlag(stamp, 0, 1);

    if (summary != null && summary.count > 0) {
      RxNetwork.getInstance().applySchedulers(RxNetwork.getInstance()
              .getApiService()
              .reportTracker("https://tracker-sns.example/naja/log/collect_log", new TrackerRequestBody(summary)))
              .subscribe(new BaseCallback<TicketDataBean>() {
        @Override
        protected void handleData(TicketDataBean data) {
          // On success those rows become 2, and rows at 2 on both flags are deleted.
          UserLogManager.getInstance().updateDeveloperFlag(stamp, 1, 2);
          UserLogManager.getInstance().deleteUploadedLogs();
        }

        @Override
        protected void handleError(String code, String msg, String data) {
          // On error the rows go back to 0, so a later upload picks them up again.
          UserLogManager.getInstance().updateDeveloperFlag(stamp, 1, 0);
        }
      });
    }
  }

  public String formatTime(long timeStamp) {
    // Falls back to the raw millisecond value if no formatter exists.
    if (null != timeFormat) {
      synchronized (timeFormat) {
        return timeFormat.format(new Date(timeStamp));
      }
    }
    return String.valueOf(timeStamp);
  }

}
